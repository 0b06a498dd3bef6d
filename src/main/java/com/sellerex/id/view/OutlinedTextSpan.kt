/*
 * Replaces a text run with up to three drawings of the same glyphs: an optional blurred, offset
 * shadow, then an optional outline stroke, then the normal fill on top. The run is widened by
 * horizontalPadding on each side so the outline fits, and every drawing is shifted right by that
 * padding. It changes the caller's Paint color, style, width and mask filter while drawing.
 */
package com.sellerex.id.view

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.ceil

class OutlinedTextSpan(
        private val strokeColor: Int,
        strokeWidth: Float,
        private val shadowColor: Int,
        shadowRadius: Float,
        private val shadowDx: Float,
        private val shadowDy: Float
) : ReplacementSpan() {

    private val hasStroke = strokeWidth > 0f
    /**
     * A stroke is centred on the glyph outline, so doubling the width leaves the given width
     * outside the glyph once the fill covers the inner half.
     */
    private val strokeWidth = if (hasStroke) strokeWidth * 2f else 0f
    /**
     * For example, strokeWidth 1.5 becomes 3, which gives a padding of ceil(1.5) = 2.
     */
    private val horizontalPadding = ceil(this.strokeWidth * 0.5f).toInt()
    /**
     * Only positive offsets count, so a shadow with zero radius and only negative offsets is not
     * drawn.
     */
    private val hasShadow = shadowRadius > 0f || shadowDx > 0f || shadowDy > 0f
    private val shadowFilter = if (shadowRadius > 0f) BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL) else null

    override fun draw(canvas: Canvas,
                      text: CharSequence,
                      start: Int,
                      end: Int,
                      x: Float,
                      top: Int,
                      y: Int,
                      bottom: Int,
                      paint: Paint) {

        val originalColor = paint.color

        if (hasShadow) {
            paint.maskFilter = shadowFilter
            paint.color = shadowColor
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.strokeWidth = this.strokeWidth
            canvas.drawText(text, start, end, x + horizontalPadding + shadowDx, (y + shadowDy), paint)
            // Cleared so that the stroke and fill drawings are not blurred.
            paint.maskFilter = null
        }

        if (hasStroke) {
            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = this.strokeWidth
            canvas.drawText(text, start, end, x + horizontalPadding, y.toFloat(), paint)
        }

        paint.color = originalColor
        paint.style = Paint.Style.FILL
        canvas.drawText(text, start, end, x + horizontalPadding, y.toFloat(), paint)
    }

    override fun getSize(paint: Paint,
                         text: CharSequence,
                         start: Int,
                         end: Int,
                         fm: Paint.FontMetricsInt?): Int {

        // Copying the paint's metrics keeps the line height the same as for text without the span.
        if (fm != null && paint.fontMetricsInt != null) {
            fm.bottom = paint.fontMetricsInt.bottom
            fm.top = paint.fontMetricsInt.top
            fm.ascent = paint.fontMetricsInt.ascent
            fm.descent = paint.fontMetricsInt.descent
            fm.leading = paint.fontMetricsInt.leading
        }

        return horizontalPadding * 2 + paint.measureText(text, start, end).toInt()
    }
}
