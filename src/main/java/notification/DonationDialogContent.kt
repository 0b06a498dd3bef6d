/*
 * Shows a donation-received notification as its own DonationReceivedDialog instead of drawing it
 * into the NotificationDialog. onShown creates and shows that dialog and logs a show event with
 * the donation token, and onDismiss animates it away. The dialog's dismiss listener then clears
 * the stored reference, removes this content from the host dialog and logs a dismiss event.
 */
package notification

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.Notification2
import com.sellerex.id.SupercellId

class DonationDialogContent(dialog: NotificationDialog, val donationReceived: Notification2.DonationReceived) : NotificationDialog.NotificationView(dialog, donationReceived) {

    var donationDialog: DonationReceivedDialog? = null

    /**
     * A 0×0 placeholder keeps this entry from taking space in the host's layout, because the
     * visible UI is the separate dialog.
     */
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(0, 0)
        }
    }

    override fun bindView(view: View) {}

    override fun onShown() {
        this.donationDialog = DonationReceivedDialog(dialog, donationReceived).apply {
            // The listener holds both the dialog and this content, so it can detach the content
            // from the host when the dialog closes.
            setOnDismissListener(DonationDismissListener(this, this@DonationDialogContent))
            show()
        }
        SupercellId.getSharedServices().analytics.trackEvent("Donation Received Notification", "show")
        SupercellId.getSharedServices().analytics.log("show", donationReceived.token)
    }

    override fun onDismiss() {
        donationDialog?.dismissAnimated()
    }

    private class DonationDismissListener(
            private val donationDialog: DonationReceivedDialog,
            private val content: DonationDialogContent) : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface?) {
            // Cleared first so that a later onDismiss call finds no dialog left to animate.
            content.donationDialog = null
            donationDialog.dialog.removeNotificationView(content)
            SupercellId.getSharedServices().analytics.log("dismiss", donationDialog.donationReceived.token)
        }
    }
}
