/*
 * Handles a failed consent update for one scope. When the fragment still has a view and a loaded
 * response, it rebinds that scope's row from the held response, so the checkbox goes back to the
 * stored consent. The error dialog is shown in every case.
 */
package app.subscriptions

import com.android.billingclient.api.ScreenHelpers
import kotlinx.android.synthetic.main.fragment_settings_subscriptions_page.*
import accounts.IdSubscriptions

class SubscriptionErrorHandler(val fragment: SubscriptionsFragment, val scopeId: String) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        if (fragment.view != null && fragment.subscriptionsResponse != null) {
            val subscriptionsResponse = fragment.subscriptionsResponse!!
            val scope = subscriptionsResponse.marketingScopeConsents.firstOrNull {
                it.id == scopeId
            }
            if (scope != null) {
                // Restore the row of the failed scope to its last known state
                val container = fragment.profileSubscriptionsContainer
                // Rows are matched by the Scope stored in their tag, not by position.
                val view = (0 until container.childCount).map { container.getChildAt(it) }.firstOrNull {
                    (it.tag as? IdSubscriptions.Scope)?.id == scopeId
                }
                if (view != null) {
                    fragment.bindSubscriptionView(view, scope)
                }
            }
        }

        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(e, null)
    }
}
