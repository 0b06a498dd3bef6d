/*
 * Cancels the deferred with a CancellationException. Only if this call completed it does it fade
 * out the notification, and only while the weak reference still holds one, so repeated runs fade
 * at most once.
 */
package notification

import kotlinx.coroutines.CompletableDeferred
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

class CancelDeferredRunnable(private val deferred: CompletableDeferred<*>, private val activityRef: WeakReference<FriendRequestReceivedNotification>) : Runnable {
    override fun run() {
        if (deferred.completeExceptionally(CancellationException())) {
            val notification = activityRef.get()
            if (notification != null) {
                notification.dialog.fadeOutNotification(notification)
            }
        }
    }
}
