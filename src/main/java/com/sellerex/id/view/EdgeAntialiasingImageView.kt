package com.sellerex.id.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.bind.DensityConstants

/**
 * An image view that draws the drawable to smaller size than the original view.
 * This makes the anti-aliasing happen at the edge of the view instead of the drawable bitmap edge.
 */
class EdgeAntialiasingImageView : AppCompatImageView {

    private var shader: BitmapShader? = null
    private val paint = Paint()
    private val matrix = Matrix()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
    }

    override fun onDraw(canvas: Canvas?) {

        // Only bitmaps are drawn. Without one the view draws nothing.
        val bitmapDrawable = drawable as? BitmapDrawable ?: return
        val shader = this.shader ?: return

        // Truncated view
        val truncatedWidth = width - 2 * DensityConstants.edgeInset
        val truncatedHeight = height - 2 * DensityConstants.edgeInset

        // Manual center crop matrix
        val bitmap = bitmapDrawable.bitmap
        matrix.reset()
        // Center crop by hand. The bitmap is scaled by the larger axis ratio so it covers the inset
        // area, and centred on the other. Example: an inset area of 100x100 and a 200x100 bitmap give scale
        // 1 and x offset (100 - 200) * 0.5 = -50.
        if (bitmap.width * truncatedHeight > bitmap.height * truncatedWidth) {
            val verticalScaleFactor = truncatedHeight / bitmap.height
            matrix.setScale(verticalScaleFactor, verticalScaleFactor)
            matrix.postTranslate((truncatedWidth - verticalScaleFactor * bitmap.width) * 0.5f, 0f)
        } else {
            val horizontalScaleFactor = truncatedWidth / bitmap.width
            matrix.setScale(horizontalScaleFactor, horizontalScaleFactor)
            matrix.postTranslate(0f, (truncatedHeight - horizontalScaleFactor * bitmap.height) * 0.5f)
        }
        shader.setLocalMatrix(matrix)

        paint.shader = shader
        // The rect is drawn inset from every edge. The anti-aliased edge of the rect becomes the
        // visible border, and the clamped shader fills the inside.
        canvas?.save()
        canvas?.translate(1f * DensityConstants.edgeInset, 1f * DensityConstants.edgeInset)
        canvas?.drawRect(0f, 0f, truncatedWidth, truncatedHeight, paint)
        canvas?.restore()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // The shader is rebuilt only here. Any other drawable clears it and onDraw skips drawing.
        shader = if (drawable is BitmapDrawable) {
            BitmapShader(drawable.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        } else {
            null
        }
    }
}
