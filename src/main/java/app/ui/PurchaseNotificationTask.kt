package app.ui

import accounts.ShopItem
import accounts.ShopItem.ShopItemType
import com.sellerex.id.IdShopProduct
import com.sellerex.id.SupercellId
import java.util.TimerTask

/**
 * Notifies the game of received purchases for this game, grouped by product.
 * @param purchases the received purchases.
 */
internal class PurchaseNotificationTask(
    val purchases: List<ShopItem>
) : TimerTask() {

    override fun run() {
        // Only purchases for this game that are not season passes and not already handled are
        // reported.
        val filteredPurchases = purchases.filter {
            it.applications.orEmpty().contains(SupercellId.getSharedServices().config.game) &&
                    it.type != ShopItemType.SEASON_PASS &&
                    !SupercellId.getSharedServices().shop.handledPurchaseIds.contains(it.id)
        }
        if (filteredPurchases.isEmpty()) return

        // Grouping by productId gives one IdShopProduct per product with its count: three
        // purchases of one product become one entry with count 3.
        filteredPurchases.groupBy { it.productId }
            .map { IdShopProduct(it.key!!, it.value.size) }
            .toTypedArray().let {
                // Send the received purchases data to the game.
                SupercellId.purchasesReceivedNotification(it)
            }
    }
}
