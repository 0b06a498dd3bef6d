/*
 * Reports a failed request for an Activity, but only after the deferred has been cancelled. It
 * wraps the exception as Either.Right through the factory's withCallback and posts an
 * ActivityResultRunnable on the UI thread, keeping only a weak reference to the activity.
 */
package notification

import android.app.Activity
import accounts.Notification2
import kotlinx.coroutines.CompletableDeferred
import app.ui.Either
import java.lang.ref.WeakReference

class ActivityErrorHandler(
        private val deferred: CompletableDeferred<*>,
        private val resultFactory: Notification2.FriendRequestCreated
) : (Activity, Exception) -> Unit {
    override fun invoke(activity: Activity, error: Exception) {
        if (deferred.isCancelled) {
            val result = resultFactory.withCallback(Either.Right(error))
            val activityRef = WeakReference(activity)
            activity.runOnUiThread(ActivityResultRunnable(activityRef, result))
        }
    }
}
