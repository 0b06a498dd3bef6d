/*
 * Redraws the fragment from the response or error it holds now.
 */
package app.subscriptions

object SubscriptionsRefreshAction : (SubscriptionsFragment) -> Unit {
    override fun invoke(fragment: SubscriptionsFragment) {
        fragment.renderSettings()
    }
}
