/*
 * Listens to a card's slide-out animation and removes that card from its dialog once the animation
 * ends.
 */
package notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class DismissListener(
        private val dialog: NotificationDialog,
        private val notificationView: NotificationDialog.NotificationView
    ) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        dialog.removeNotificationView(notificationView)
    }
}
