/*
 * Shows a separate PurchasesReceivedDialog in place of drawing inside the notification dialog, so
 * createView returns an empty zero-size View and bindView does nothing. onShown opens that dialog
 * and keeps it in dialog2, which lets onDismiss animate it away. When it closes, this view removes
 * itself, reports the current game's purchases and logs the dismissal.
 */
package notification

import accounts.Notification2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.IdShopProduct
import com.sellerex.id.SupercellId

class PurchasesReceivedNotification(
        dialog: NotificationDialog,
        private val purchasesReceived: Notification2.PurchasesReceived
) : NotificationDialog.NotificationView(dialog, purchasesReceived) {

    private var dialog2: PurchasesReceivedDialog? = null

    override fun onDismiss() {
        dialog2?.dismissWithAnimation()
    }

    override fun onShown() {
        val purchasesDialog = PurchasesReceivedDialog(dialog.activity, purchasesReceived)
        purchasesDialog.setOnDismissListener {
            // Cleared first, so a later onDismiss does not animate a dialog that is already gone.
            dialog2 = null
            dialog.removeNotificationView(this)

            // Only products that belong to the current game are reported.
            val items = purchasesDialog.purchasesReceived.shopItems
                    .filter {
                        it.applications?.contains(SupercellId.getSharedServices().config.game) == true
                    }

            if (items.isNotEmpty()) {
                // Items are grouped by productId and counted: three items of A and one of B give
                // IdShopProduct(A, 3) and IdShopProduct(B, 1).
                SupercellId.purchasesReceivedNotification(
                        items
                                .groupBy { it.productId }
                                .map { IdShopProduct(it.key!!, it.value.size) }
                                .toTypedArray()
                )
            }

            SupercellId.getSharedServices().analytics.log("dismiss", purchasesDialog.purchasesReceived.token)
        }

        purchasesDialog.show()

        dialog2 = purchasesDialog

        SupercellId.getSharedServices().analytics.trackEvent("Purchases Received Notification", "show")
        SupercellId.getSharedServices().analytics.log("show", purchasesReceived.token)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(0, 0)
        }
    }

    override fun bindView(view: View) {
    }

}
