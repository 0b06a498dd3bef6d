/*
 * Turns an animator's outcome into a deferred result that a coroutine can await: a cancel fails it
 * with a cancellation, and a normal end completes it with true.
 */
package account.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CancellationException

class CancellableEndListener(private val callback: CompletableDeferred<Boolean>) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        callback.completeExceptionally(CancellationException())
    }

    /**
     * End also follows a cancel. The repeated completion changes nothing.
     */
    override fun onAnimationEnd(animation: Animator) {
        try {
            callback.complete(true)
        } catch (e: IllegalStateException) {
        }
    }
}
