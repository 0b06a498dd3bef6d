/*
 * Draws a density-scaled checkmark as a stroked two-segment path, with setProgress controlling how
 * much of it is drawn and the view state choosing its color. updatePaintColor sets the paint color
 * from three inputs: the state color, the alpha set on the drawable, and animatedAlpha. Animator
 * listeners set animatedAlpha before calling updatePaintColor. Callers that change progress or
 * alpha must then call invalidateSelf for the change to appear.
 */
package com.sellerex.id.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.bind.DensityConstants
import com.google.android.material.internal.DpPath
import com.sellerex.id.R
import kotlin.math.roundToInt

class CheckmarkDrawable(context: Context) : Drawable() {
    private val colorStates = ContextCompat.getColorStateList(context, R.color.black_disableable)
        ?: ColorStateList.valueOf(Color.BLACK)

    val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
        strokeWidth = 3f * DensityConstants.density
        color = colorStates.defaultColor
    }

    /**
     * Start, corner and end of the checkmark, all scaled by DensityConstants.density.
     */
    val points = arrayOf(
            PointF(10f * DensityConstants.density, 19.122305f * DensityConstants.density),
            PointF(16.517258f * DensityConstants.density, 25.639563f * DensityConstants.density),
            PointF(29.350254f * DensityConstants.density, 13f * DensityConstants.density)
    )

    val path = Path().apply {
        moveTo(points[0].x, points[0].y)
        lineTo(points[1].x, points[1].y)
        lineTo(points[2].x, points[2].y)
    }

    var animator: ValueAnimator? = null

    // Rebuilds the path so that only the given fraction of the checkmark is drawn
    fun setProgress(progress: Float) {
        // The first 32% of progress draws the short stroke and the rest draws the long one. For
        // example, progress 0.16 gives first 0.5 and second 0, and progress 0.66 gives first 1 and
        // second 0.5.
        val first = (progress / 0.32f).let {
            if (it < 0) 0f else if (it > 1f) 1f else it
        }

        val second = ((progress - 0.32f) / 0.68f).let {
            if (it < 0) 0f else if (it > 1f) 1f else it
        }

        // Rewinding empties the path and restarts it at the start point, so each call rebuilds the
        // checkmark instead of appending to the last one.
        path.rewind()
        path.moveTo(points[0].x, points[0].y)
        DpPath.lineToward(path, points[0], points[1], first)
        if (second > 0) {
            DpPath.lineToward(path, points[1], points[2], second)
        }
    }

    //region States

    var currentColor = colorStates.defaultColor

    /**
     * Returns true only when the resolved color changes, which tells the framework to redraw.
     * isStateful returns true so that this method is called on state changes.
     */
    override fun onStateChange(stateSet: IntArray?): Boolean {
        val newColor = colorStates.getColorForState(stateSet, colorStates.defaultColor)

        if (currentColor != newColor) {
            currentColor = newColor
            updatePaintColor()
            return true
        }
        return false
    }

    override fun isStateful() = true

    //endregion

    //region Alpha
    private var alpha = 255
    var animatedAlpha = 255

    override fun setAlpha(alpha: Int) {
        if (this.alpha != alpha) {
            this.alpha = alpha
            updatePaintColor()
            invalidateSelf()
        }
    }

    override fun getAlpha() = alpha

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    fun updatePaintColor() {
        // Multiplies the three alphas and divides by 255 squared. For example, color alpha 255,
        // setAlpha 128 and animatedAlpha 255 give 128. The largest product, 255 cubed, fits in an
        // Int.
        val alpha = (Color.alpha(currentColor) * this.alpha * animatedAlpha) / (255 * 255)
        paint.color = ColorUtils.setAlphaComponent(currentColor, alpha)
    }

    override fun getColorFilter(): ColorFilter? = paint.colorFilter

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    //endregion

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun getIntrinsicHeight(): Int {
        // Reports a 38dp square, which contains every checkmark point.
        return (38 * DensityConstants.density).roundToInt()
    }

    var checked: Boolean = true

    override fun getIntrinsicWidth(): Int {
        return (38 * DensityConstants.density).roundToInt()
    }
}
