/*
 * Given an activity and a ShopItem, it queues an ItemAddedToInventory notification. That
 * notification reuses the donation's shop item, a pass image keyed by its first application, and
 * the donation's header fields.
 */
package notification

import accounts.Notification2
import accounts.ShopItem
import android.app.Activity
import com.sellerex.id.SupercellId

class PassSuccessHandler(
    private val custom:
    Notification2.DonationReceived
) : Function2<Activity, ShopItem, Unit> {
    override fun invoke(activity: Activity, shopItem: ShopItem) {
        val image = "pass_" + custom.shopItem.applications!!.first() + ".png"

        val n3 = Notification2.ItemAddedToInventory(
            custom.shopItem,
            image,
            Notification2.Header(custom.pid, custom.pt, custom.issuedAt, custom.expiration, custom.notBefore)
        )
        SupercellId.getSharedServices().notificationQueue.offer(activity, n3)
    }
}
