package notification

import accounts.Notification2
import accounts.PublicProfile
import android.app.Activity
import kotlinx.coroutines.CompletableDeferred
import app.ui.Either
import java.lang.ref.WeakReference

class ActivitySuccessHandler(
        private val deferred: CompletableDeferred<*>,
        private val resultFactory: Notification2.FriendRequestCreated
) : (Activity, PublicProfile) -> Unit {
    override fun invoke(activity: Activity, profile: PublicProfile) {
        // Acts only after the deferred was cancelled. The result is posted to the UI thread
        // through a weak reference to the activity.
        if (deferred.isCancelled) {
            val result = resultFactory.withCallback(Either.Left(profile))
            val activityRef = WeakReference(activity)
            activity.runOnUiThread(ActivityResultRunnable(activityRef, result))
        }
    }
}
