package notification

import accounts.Notification2
import android.app.Activity
import com.sellerex.id.SupercellId

/**
 * On success, queues an ItemAddedToInventory for the donated item, reusing the donation's header
 * fields.
 */
class PassSuccessHandler(
    private val custom:
    Notification2.DonationReceived
) : Function2<Activity, Notification2.ShopItem, Unit> {
    override fun invoke(activity: Activity, shopItem: Notification2.ShopItem) {
        // first() throws if the item lists no applications.
        val image = "pass_" + custom.item.applications.first() + ".png"

        val n3 = Notification2.ItemAddedToInventory(
            custom.item,
            image,
            Notification2.Header(custom.pid, custom.pt, custom.issuedAt, custom.expiration, custom.notBefore)
        )
        SupercellId.getSharedServices().notificationQueue.offer(activity, n3)
    }
}
