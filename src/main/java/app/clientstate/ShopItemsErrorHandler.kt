/*
 * Normalizes a failure, stores it as the shop's error state and empties its items cache.
 */
package app.clientstate

import com.sellerex.id.util.NormalizedError

class ShopItemsErrorHandler(private val self: SharedServicesShop) : (Exception) -> Unit {
    override fun invoke(reason: Exception) {
        val err = NormalizedError.fromException(reason)
        self.update(SharedServicesShop.Action.SetError(err))
        self.itemsCache.clear()
    }
}
