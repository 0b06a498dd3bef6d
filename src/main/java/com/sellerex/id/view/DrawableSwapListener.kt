/*
 * On each frame, shows the animator's current value in the owner's imageView, or the given
 * drawable when that value isn't a Drawable.
 */
package com.sellerex.id.view

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable

class DrawableSwapListener(
    private val fallbackDrawable: Drawable,
    private val owner: ProgressBarIcon
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        owner.imageView.setImageDrawable(animation.animatedValue as? Drawable ?: fallbackDrawable)
    }
}
