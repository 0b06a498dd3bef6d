package app.clientstate

import accounts.IdShopItems

class ShopItemsUpdateHandler(private val self: ProfileCaches.Companion) : (IdShopItems) -> Unit {
    override fun invoke(value: IdShopItems) {
        // The items are replaced first; the items cache is cleared after that.
        self.`outer$app_androidRelease`.update(SharedServicesShop.Action.ResetTo(value))
        self.`outer$app_androidRelease`.getItemsCache.clear()
    }
}
