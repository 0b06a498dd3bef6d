/*
 * Callback that sends each received ShopItem to the shop as a ClaimInProgress action.
 */
package app.clientstate

import accounts.ShopItem

class StoreForwardSeasonPass(
    private val store: SharedServicesShop
) : Function1<ShopItem, Unit> {
    override fun invoke(item: ShopItem) {
        store.update(SharedServicesShop.Action.ClaimInProgress(item))
    }
}
