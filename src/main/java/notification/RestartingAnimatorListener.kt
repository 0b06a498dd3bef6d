/*
 * Replays an AnimatorSet in a loop: each time it ends, its start delay is cleared so later rounds
 * begin at once, and it is started again unless it was cancelled.
 */
package notification

import android.animation.Animator
import android.animation.AnimatorSet

class RestartingAnimatorListener(private val animatorSet: AnimatorSet) : Animator.AnimatorListener {
    private var cancelled = false
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        animatorSet.startDelay = 0
        if (!cancelled) {
            animatorSet.start()
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
        // The flag is never reset, so one cancel ends the loop for good.
        cancelled = true
    }

    override fun onAnimationRepeat(animation: Animator?) {}
}
