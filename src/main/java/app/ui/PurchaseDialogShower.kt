/*
 * Shows an incoming notification in one dialog shared through outer.owner.dialogRef, which is held
 * weakly and cleared by PopupDismissListener on dismiss. Nothing happens for a null notification,
 * a cleared activity reference, or one that outer.owner.isApplicable rejects. A notification
 * already shown or queued is skipped. With four or more views showing, it is queued; with at least
 * one, it goes to showNotification; the first one is built here directly.
 */
package app.ui

import accounts.Notification2.VisibleNotification
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference
import notification.NotificationDialog
import notification.ShowAnimationAction
import android.widget.FrameLayout

internal class PurchaseDialogShower(
    val outer: DialogHolder
) : (VisibleNotification?) -> Unit {

    override fun invoke(notification: VisibleNotification?) {
        if (notification == null) return
        val activity = outer.activityRef.get()
        if (activity != null) {
            SupercellId.updateSharedServices()
            if (outer.owner.isApplicable(notification)) {
                val existingDialog = (outer.owner.dialogRef?.get())
                // A still-live dialog is reused; otherwise a new one is created, registered, given
                // its dismiss listener and shown before any view is added.
                val dialog = if (existingDialog != null) {
                    existingDialog
                } else {
                    val newDialog = NotificationDialog(activity)
                    outer.owner.dialogRef = WeakReference(newDialog)
                    newDialog.setOnDismissListener(PopupDismissListener(this))
                    newDialog.show()
                    newDialog
                }

                if (dialog.notificationViews.find { it.notification == notification } == null &&
                    !dialog.queue.contains(notification)) {
                    if (dialog.notificationViews.size >= 4) {
                        dialog.queue.add(notification)
                    } else if (dialog.notificationViews.size > 0) {
                        dialog.showNotification(notification)
                    } else {
                        val indicatorView = dialog.createNotificationView(notification)
                        dialog.notificationViews.add(indicatorView)
                        dialog.updateIndices()
                        val view = indicatorView.createView(
                            dialog.inflater,
                            dialog.findViewById(R.id.root)
                        ).apply {
                            // The view is inserted at index 0 of root and starts transparent until
                            // ShowAnimationAction runs after layout.
                            dialog.findViewById<FrameLayout>(R.id.root).addView(this, 0)
                            indicatorView.bindView(this)
                            alpha = 0.0f
                        }

                        view.runAfterLayout(ShowAnimationAction(view, view, indicatorView))
                    }
                } else {
                    notification.toString()
                }
            }
        }
    }
}
