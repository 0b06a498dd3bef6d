package app.clientstate

import com.sellerex.id.util.NormalizedError

class ShopItemsErrorHandler(private val self: ProfileCaches.Companion) : (Exception) -> Unit {
    override fun invoke(reason: Exception) {
        val err = NormalizedError.fromException(reason)
        // The error replaces the shop state, and the items cache is cleared after that.
        self.`outer$app_androidRelease`.update(SharedServicesShop.Action.SetError(err))
        self.`outer$app_androidRelease`.getItemsCache.clear()
    }
}
