package account.ui

import android.animation.Animator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

/**
 * Animation listener that passes true to [result] when the animation ends and a
 * [CancellationException] when the animation is cancelled.
 */
internal class ContinuationAnimatorListener(val result: CompletableDeferred<Boolean>) : Animator.AnimatorListener {
    /**
     * Android also calls onAnimationEnd after onAnimationCancel, so complete can run after the
     * result is already settled; it then changes nothing.
     */
    override fun onAnimationEnd(animation: Animator) {
        try {
            result.complete(true)
        } catch (ignored: IllegalStateException) {
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        result.completeExceptionally(CancellationException())
    }

    override fun onAnimationStart(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
