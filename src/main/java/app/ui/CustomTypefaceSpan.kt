/*
 * Sets a typeface on text for both drawing and measuring, and fakes any bold or italic style the
 * previous typeface had but the new one lacks.
 */
package app.ui

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    private fun applyTypeface(paint: Paint) {
        val oldStyle = paint.typeface?.style ?: 0
        // Example: old BOLD_ITALIC and new ITALIC leave only BOLD, so fake bold is set and no skew
        // is applied.
        val fakeStyle = oldStyle and typeface.style.inv()

        if (fakeStyle and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fakeStyle and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = typeface
    }

    override fun updateDrawState(drawState: TextPaint) = applyTypeface(drawState)

    override fun updateMeasureState(paint: TextPaint) = applyTypeface(paint)
}
