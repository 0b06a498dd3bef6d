package com.sellerex.id.view

import android.animation.TypeEvaluator

object StepEvaluator : TypeEvaluator<Any?> {

    override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any? {
        // Returns endValue for fractions from 0.0625 to 0.6875 inclusive, e.g. 0.5, and startValue
        // outside that range.
        return if (fraction >= 0.0625f && fraction <= 0.6875f) endValue else startValue
    }
}
