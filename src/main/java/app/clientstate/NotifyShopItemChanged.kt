/*
 * Reports one item status change to each status listener registered on the shop.
 */
package app.clientstate

import accounts.ItemStatus

class NotifyShopItemChanged(
    private val store: SharedServicesShop,
    private val itemStatus: String,
    private val status: ItemStatus
) : Function0<Unit> {
    override fun invoke() {
        val snapshot: List<SharedServicesShop.StatusListener>
        // The keys are copied under the map's lock, and the callbacks run after the lock is
        // released, over a fixed list.
        synchronized(store.listenerCounts) {
            snapshot = store.listenerCounts.keys.toList()
        }

        for (listener in snapshot) {
            listener.onStatusChanged(itemStatus, status)
        }
    }
}
