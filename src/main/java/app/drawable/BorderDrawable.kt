package app.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A thin rounded outline drawn over a container. [position] tells where the container sits in a
 * column of joined ones: TOP rounds and closes only the top, BOTTOM only the bottom, MIDDLE has
 * square corners and no top line (the row above draws the seam), ALL is a lone container.
 */
class BorderDrawable(
    private val position: Position,
    private val color: Int,
    private val strokeWidth: Float,
    private val cornerRadius: Float
) : Drawable() {

    enum class Position { ALL, TOP, MIDDLE, BOTTOM }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@BorderDrawable.strokeWidth
        color = this@BorderDrawable.color
    }
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val inset = strokeWidth / 2
        val rect = RectF(bounds).apply { inset(inset, inset) }
        val top = if (position == Position.ALL || position == Position.TOP) cornerRadius else 0f
        val bottom = if (position == Position.ALL || position == Position.BOTTOM) cornerRadius else 0f
        path.reset()
        path.addRoundRect(rect, floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom), Path.Direction.CW)
        canvas.save()
        if (position == Position.MIDDLE || position == Position.BOTTOM) {
            // The container above draws the shared line.
            canvas.clipRect(bounds.left.toFloat(), rect.top + strokeWidth, bounds.right.toFloat(), bounds.bottom.toFloat())
        }
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
