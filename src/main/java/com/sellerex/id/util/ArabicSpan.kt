package com.sellerex.id.util

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Marks a run of Arabic text. Letter spacing would break the joined Arabic letters apart, so it is
 * turned off within the run.
 */
class ArabicSpan : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.letterSpacing = 0f
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.letterSpacing = 0f
    }
}
