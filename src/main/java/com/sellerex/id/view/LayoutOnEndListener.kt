/*
 * Asks the ViewAnimator for a new layout when the animation ends; the cancel callback is empty,
 * and Android still reports the end after a cancel.
 */
package com.sellerex.id.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class LayoutOnEndListener(
        private val animator: ViewAnimator
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) = with(animator) {
        requestLayout()
    }
}
