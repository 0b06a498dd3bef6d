/*
 * Finishes a fragment's hide animation. On end it makes the main activity's body dimmer invisible,
 * sets the frame's elevation to zero and completes the deferred with true. On cancel it fails the
 * deferred with a cancellation, so an awaiting coroutine sees the hide interrupted.
 */
package account.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.view.View
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.ui.BaseFragment
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CancellationException

class FragmentHideListener(private val frame: View, private val fragment: BaseFragment, private val callback: CompletableDeferred<Boolean>) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        callback.completeExceptionally(CancellationException())
    }

    override fun onAnimationEnd(animation: Animator) {
        ScreenHelpers.mainActivity(fragment)?.bodyDimmer?.visibility = View.INVISIBLE
        // Elevation exists only from API 21, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            frame.elevation = 0.0f
        }
        // Android calls end after cancel too. Completing again changes nothing, so the cancellation
        // stands.
        try {
            callback.complete(true)
        } catch (e: IllegalStateException) {
        }
    }
}
