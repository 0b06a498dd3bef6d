package app.ui

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The queue and the activity that a prepared notification is shown for.
 */
internal class DialogHolder(val owner: NotificationQueue, val activityRef: WeakReference<Activity>)
