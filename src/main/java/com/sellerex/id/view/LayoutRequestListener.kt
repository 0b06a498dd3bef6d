/*
 * Asks the ViewAnimator for a new layout on every animation frame, so its measurements follow the
 * animation.
 */
package com.sellerex.id.view

import android.animation.ValueAnimator

class LayoutRequestListener(
        private val animator: ViewAnimator
) : ValueAnimator.AnimatorUpdateListener{

	override fun onAnimationUpdate(valueAnimator: ValueAnimator): Unit = with(animator) {
		requestLayout()
	}
}
