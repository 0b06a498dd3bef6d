/*
 * Callback that sends each received ShopItem to the shop as a Donated action.
 */
package app.clientstate

import accounts.ShopItem

class StoreForwardSeasonInfo(
    private val store: SharedServicesShop
) : Function1<ShopItem, Unit> {
    override fun invoke(seasonInfo: ShopItem) {
        store.update(SharedServicesShop.Action.Donated(seasonInfo))
    }
}
