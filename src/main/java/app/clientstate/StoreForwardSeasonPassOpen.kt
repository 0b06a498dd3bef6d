/*
 * Zero-argument callback that sends DonateDone to the shop for its fixed item id and season name,
 * always with the SEASON_PASS item type.
 */
package app.clientstate

import accounts.ShopItem

class StoreForwardSeasonPassOpen(
    private val store: SharedServicesShop,
    private val itemId: String,
    private val seasonName: String
) : Function0<Unit> {

    private val seasonType = ShopItem.ShopItemType.SEASON_PASS

    override fun invoke() {
        store.update(SharedServicesShop.Action.DonateDone(itemId, seasonType, seasonName))
    }
}
