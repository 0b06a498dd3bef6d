/*
 * Stores a failed initial load on the fragment as a normalized error, for renderSettings to show.
 */
package app.subscriptions

import com.sellerex.id.util.NormalizedError

object SubscriptionsErrorSetter : (SubscriptionsFragment, Exception) -> Unit {
    override fun invoke(fragment: SubscriptionsFragment, e: Exception) {
        fragment.subscriptionsError = NormalizedError.fromException(e)
    }
}
