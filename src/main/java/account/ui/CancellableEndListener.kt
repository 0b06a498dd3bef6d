package account.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import ze.Deferred
import java.util.concurrent.CancellationException

class CancellableEndListener(private val callback: Deferred<Boolean>) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        callback.setException(CancellationException())
    }

    /**
     * End also follows a cancel. The repeated completion's IllegalStateException is ignored.
     */
    override fun onAnimationEnd(animation: Animator) {
        try {
            callback.setResult(true)
        } catch (e: IllegalStateException) {
        }
    }
}
