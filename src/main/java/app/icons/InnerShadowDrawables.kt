package app.icons

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

object InnerShadowDrawables {
    private const val SHADOW_COLOR = 0x40000000

    /**
     * A rounded rectangle of [color] with a shadow falling inside its edges, moved by ([dx], [dy])
     * and blurred by [blur]. The shadow is drawn with a shadow layer, so the view needs the layer
     * type that getInnerShadowLayerType gives.
     */
    fun createInnerShadow(resources: Resources, color: Int, dx: Float, dy: Float, blur: Float, cornerRadius: Float): Drawable =
        object : Drawable() {
            private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
            private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = SHADOW_COLOR
                setShadowLayer(blur, dx, dy, SHADOW_COLOR)
            }

            override fun draw(canvas: Canvas) {
                val rect = RectF(bounds)
                val shape = Path().apply { addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW) }
                canvas.drawPath(shape, fillPaint)
                // A frame around the shape casts its shadow inwards; only the part inside is kept.
                val margin = blur + Math.abs(dx) + Math.abs(dy) + 1f
                val frame = Path().apply {
                    fillType = Path.FillType.EVEN_ODD
                    addRect(rect.left - margin, rect.top - margin, rect.right + margin, rect.bottom + margin, Path.Direction.CW)
                    addPath(shape)
                }
                canvas.save()
                canvas.clipPath(shape)
                canvas.drawPath(frame, shadowPaint)
                canvas.restore()
            }

            override fun setAlpha(alpha: Int) {
                fillPaint.alpha = alpha
                invalidateSelf()
            }

            override fun setColorFilter(colorFilter: ColorFilter?) {
                fillPaint.colorFilter = colorFilter
                invalidateSelf()
            }

            @Deprecated("Deprecated in Java")
            override fun getOpacity() = PixelFormat.TRANSLUCENT
        }
}
