/*
 * Draws an image span centered in its line rather than resting on the baseline; getSize stretches
 * the line metrics around the text's middle, and draw shifts the drawable to the line's center.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

internal class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()
        // Example: top 0, bottom 40, drawable bottom 20 and height 20 give 20 - 10 = 10, so it
        // spans 10 to 30.
        val transY = (bottom - drawable.bounds.bottom) -
                (((bottom - top) - drawable.bounds.height()) / 2)
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetrics: Paint.FontMetricsInt?
    ): Int {
        val d = drawable.bounds
        if (fontMetrics != null) {
            // Center the drawable around the middle of the text's ascent and descent.
            val fm = paint.fontMetricsInt
            val drawableHeight = drawable.bounds.height() / 2
            val filesHeight = (fm.descent + fm.ascent) / 2
            // fm.ascent is negative, so ascent -30 and descent 10 give middle -10, and height 20
            // sets top -20 and bottom 0.
            fontMetrics.top = filesHeight - drawableHeight
            fontMetrics.bottom = filesHeight + drawableHeight
            fontMetrics.ascent = fm.ascent.coerceAtLeast(fontMetrics.top)
            fontMetrics.descent = fm.descent.coerceAtMost(fontMetrics.bottom)
        }
        return d.right
    }
}
