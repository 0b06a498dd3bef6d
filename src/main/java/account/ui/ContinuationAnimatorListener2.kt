/*
 * Bridges an Animator's outcome to a CompletableDeferred: a normal end completes it with true, and
 * a cancel completes it exceptionally, so awaiting code can tell the two apart.
 */
package account.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CancellationException

class ContinuationAnimatorListener2(private val continuation: CompletableDeferred<Boolean>) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        try {
            continuation.complete(true)
        } catch (e: IllegalStateException) {
            // already completed/cancalled
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // An Animator reports cancel before end, so when onAnimationEnd follows, the deferred is
        // already completed and complete(true) leaves it unchanged.
        continuation.completeExceptionally(CancellationException())
    }
}
