/*
 * After a 500 ms delay on a Handler for the calling thread's looper, it offers the notification to
 * the shared notification queue for the activity, if that activity still exists.
 */
package notification

import android.app.Activity
import android.os.Handler
import accounts.Notification2
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

class ActivityResultRunnable(val activityRef: WeakReference<Activity>, val notification: Notification2) : Runnable {
    override fun run() {
        val handler = Handler()
        handler.postDelayed(object: Runnable {
            override fun run() {
                val activity = activityRef.get()
                if (activity != null) {
                    SupercellId.getSharedServices().notificationQueue.offer(activity, notification)
                }
            }
        }, 500)
    }
}
