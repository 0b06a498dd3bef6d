package account.ui

import android.animation.Animator

class FinishOnAnimationEnd(val host: ActivityExitAction) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    /**
     * Finishes the host's activity when the animation ends; other callbacks do nothing.
     */
    override fun onAnimationEnd(animation: Animator) {
        host.activity.finish()
    }

    override fun onAnimationCancel(animation: Animator) {

    }
}
