/*
 * Draws a gray91 border shape with a white fill over it. Both paths are rebuilt whenever the
 * bounds or the corner radius change. Because the fill is drawn last, the border shows only where
 * the fill leaves an edge uncovered.
 */
package onboarding

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.bind.DensityConstants
import com.sellerex.id.R
import kotlin.math.roundToInt

class RoundedFrameDrawable(context: Context) : Drawable() {
    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Cached paths, rebuilt only by updatePaths, so draw does no path work.
     */
    val fillPath = Path()
    val borderPath = Path()
    private var cornerRadius = 0f

    init {
        fillPaint.color = ContextCompat.getColor(context, R.color.white)
        borderPaint.color = ContextCompat.getColor(context, R.color.gray91)
    }

    fun setCornerRadius(cornerRadius: Float) {
        // An equal radius skips the rebuild and the redraw.
        if (this.cornerRadius != cornerRadius) {
            this.cornerRadius = cornerRadius
            updatePaths(bounds)
            invalidateSelf()
        }
    }

    private fun updatePaths(bounds: Rect) {
        fillPath.reset()
        borderPath.reset()

        val fillRect = RectF(bounds)
        // Rounded case: the fill is inset 1dp on each side, and its radius is cut by 1dp to follow
        // the border's inner edge. At density 2 with radius 8, the inset is 2px and the fill
        // radius 6px.
        if (cornerRadius > 0) {
            fillRect.inset(1f * DensityConstants.density, DensityConstants.density * 1f)
            val radius = cornerRadius - (1f * DensityConstants.density)
            if (radius > 0) {
                fillPath.addRoundRect(fillRect, radius, radius, Path.Direction.CW)
            } else {
                fillPath.addRect(fillRect, Path.Direction.CW)
            }

            borderPath.addRoundRect(RectF(bounds), cornerRadius, cornerRadius, Path.Direction.CW)
        } else {
            // Without rounding, only the bottom is trimmed, by 2dp rounded to whole pixels (3px at
            // density 1.5), which leaves a bottom border line.
            fillRect.bottom -= (2 * DensityConstants.density).roundToInt().toFloat()
            fillPath.addRect(fillRect, Path.Direction.CW)
            borderPath.addRect(RectF(bounds), Path.Direction.CW)
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(borderPath, borderPaint)
        canvas.drawPath(fillPath, fillPaint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        // Rounded corners leave transparent pixels. Alpha and color filter calls have no effect.
        return if (cornerRadius > 0) PixelFormat.TRANSLUCENT else PixelFormat.OPAQUE
    }

    override fun onBoundsChange(bounds: Rect?) {
        // Null bounds keep the previous paths.
        bounds ?: return
        updatePaths(bounds)
    }
}
