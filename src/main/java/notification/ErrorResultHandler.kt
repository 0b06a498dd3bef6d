/*
 * Completes the deferred with false on failure. Only when that completion is the first one does it
 * show the error on the notification's view, and it skips this if the view is null.
 */
package notification

import kotlinx.coroutines.CompletableDeferred
import app.ui.Either

class ErrorResultHandler(private val deferred: CompletableDeferred<Boolean>) : (FriendRequestReceivedNotification, Exception) -> Unit {
    override fun invoke(notification: FriendRequestReceivedNotification, error: Exception) {
        if (deferred.complete(false)) {
            val v = notification.view
            if (v != null) {
                notification.showResult(v, Either.Right(error))
            }
        }
    }

}
