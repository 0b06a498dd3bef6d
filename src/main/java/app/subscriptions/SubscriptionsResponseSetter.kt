/*
 * Stores a parsed subscriptions response on the fragment; it does not redraw the view itself.
 */
package app.subscriptions

import accounts.IdSubscriptions

object SubscriptionsResponseSetter : (SubscriptionsFragment, IdSubscriptions) -> Unit {
    override fun invoke(fragment: SubscriptionsFragment, response: IdSubscriptions) {
        fragment.subscriptionsResponse = response
    }
}
