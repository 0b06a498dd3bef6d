/*
 * Passes an animator's Float value to the checkmark's setProgress and redraws; non-Float values
 * draw the full checkmark (1f).
 */
package com.sellerex.id.view

import android.animation.ValueAnimator

class CheckmarkProgressListener(
    private val checkmark: CheckmarkDrawable
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        checkmark.setProgress(animation.animatedValue as? Float ?: 1f)
        checkmark.invalidateSelf()
    }
}
