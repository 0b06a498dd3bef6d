/*
 * On each frame, passes the stored animator's current float value, together with the owner's
 * raiseView, to the owner fragment's setNavigationAlpha.
 */
package account.ui

import android.animation.ValueAnimator

class PanelOffsetUpdater(
    val animator: ValueAnimator,
    val owner: RevealAnimationAction
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        owner.fragment.setNavigationAlpha(animator.animatedValue as Float, owner.raiseView)
    }
}
