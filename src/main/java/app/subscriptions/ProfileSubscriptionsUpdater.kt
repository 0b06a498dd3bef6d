/*
 * Applies one changed marketing consent scope to a subscriptions fragment. It copies the
 * fragment's cached subscriptions with that scope's consent replaced, then rebinds the matching
 * row in the on-screen list. Rows are matched by the scope stored as each child view's tag.
 */
package app.subscriptions

import accounts.IdSubscriptions
import android.widget.LinearLayout
import com.sellerex.id.R

internal class ProfileSubscriptionsUpdater(private val outer: SubscriptionsFragment) : (IdSubscriptions.Scope)->Unit {
    override fun invoke(response: IdSubscriptions.Scope) {
        // If nothing is cached yet, the result stays null. Otherwise only the scope with the same
        // id gets the new consent, and it keeps its old localized name.
        outer.subscriptionsResponse = outer.subscriptionsResponse?.let { prev ->
            IdSubscriptions(
                prev.hasEmailMarketingPermission,
                prev.marketingScopeConsents.map {
                    if (it.id == response.id)
                        IdSubscriptions.Scope(
                            it.id,
                            it.localizedName,
                            response.hasConsent)
                    else it
                })
        }
        // If the fragment has no view, only the cached data changes. With no children the range is
        // empty and nothing is rebound.
        outer.view?.let { rootView ->
            val subscriptionsContainer = rootView.findViewById<LinearLayout>(R.id.profileSubscriptionsContainer)
            (0..(subscriptionsContainer.childCount - 1)).map {
                // Only the first child whose tag is a Scope with the same id is rebound.
                subscriptionsContainer.getChildAt(it)
            }.filter {
                (it.tag as? IdSubscriptions.Scope)?.id == response.id
            }.firstOrNull()?.let { subView ->
                outer.bindSubscriptionView(subView, response)
            }
        }
    }
}
