package account.ui

import android.animation.Animator
import java.util.concurrent.CancellationException
import ze.o_2

/**
 * Animation listener that passes true to [result] when the animation ends and a
 * [CancellationException] when the animation is cancelled.
 */
internal class ContinuationAnimatorListener(val result: o_2<Boolean>) : Animator.AnimatorListener {
    /**
     * Android also calls onAnimationEnd after onAnimationCancel, so m can run after the result is
     * already settled.
     */
    override fun onAnimationEnd(animation: Animator) {
        try {
            // An IllegalStateException from m is ignored rather than crashing the end callback.
            result.m(true)
        } catch (ignored: IllegalStateException) {
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        result.l(CancellationException())
    }

    override fun onAnimationStart(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
