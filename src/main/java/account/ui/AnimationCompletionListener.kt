/*
 * Settles the owner's pending continuation when an animation stops: a cancel completes it
 * exceptionally with a CancellationException, a normal end completes it with true, and a null
 * continuation makes both do nothing.
 */
package account.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import java.util.concurrent.CancellationException

class AnimationCompletionListener(val owner: RevealAnimationAction) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator?) {
        owner.continuation?.completeExceptionally(CancellationException())
    }

    override fun onAnimationEnd(animation: Animator?) {
        // A repeated completion changes nothing, so ending never throws.
        try {
            owner.continuation?.complete(true)
        } catch (ignored: IllegalStateException) {

        }
    }
}
