/*
 * Callback that marks claim id completed in the shop, whatever boolean it receives.
 */
package app.clientstate

class StoreForwardBoolean(
    private val store: SharedServicesShop,
    private val id: String
) : Function1<Boolean, Unit> {
    override fun invoke(completed: Boolean) {
        store.update(SharedServicesShop.Action.ClaimCompleted(id))
    }
}
