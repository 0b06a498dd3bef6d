/*
 * Feeds an animator's Int value into the checkmark's animatedAlpha, recomputes its paint color and
 * redraws; non-Int values fall back to opaque 255.
 */
package com.sellerex.id.view

import android.animation.ValueAnimator

class CheckmarkAlphaListener(
        private val checkmark: CheckmarkDrawable
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        checkmark.animatedAlpha = animation.animatedValue as? Int ?: 255
        checkmark.updatePaintColor()
        checkmark.invalidateSelf()
    }
}
