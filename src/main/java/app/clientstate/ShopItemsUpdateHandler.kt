/*
 * Resets the shop to the received items, then empties its items cache.
 */
package app.clientstate

import accounts.IdShopItems

class ShopItemsUpdateHandler(private val self: SharedServicesShop) : (IdShopItems) -> Unit {
    override fun invoke(value: IdShopItems) {
        self.update(SharedServicesShop.Action.ResetTo(value))
        self.itemsCache.clear()
    }
}
