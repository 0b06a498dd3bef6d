/*
 * Completes the deferred with true once a profile arrives. Only when that completion is the first
 * one does it show the profile on the notification's view, and it skips this if the view is null.
 */
package notification

import accounts.PublicProfile
import kotlinx.coroutines.CompletableDeferred
import app.ui.Either

class SuccessResultHandler(private val deferred: CompletableDeferred<Boolean>) : (FriendRequestReceivedNotification, PublicProfile) -> Unit {
    override fun invoke(notification: FriendRequestReceivedNotification, profile: PublicProfile) {
        if (deferred.complete(true)) {
            val v = notification.view
            if (v != null) {
                notification.showResult(v, Either.Left(profile))
            }
        }
    }

}
