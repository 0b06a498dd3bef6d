/*
 * Shows the marketing subscription settings as a general switch plus one checkbox row per
 * marketing scope. On view creation it renders any held state; if no response is held, it posts
 * settings.get and passes the result, the error and the refresh to the setter objects. The general
 * switch sends a MarketingConsentRequest through responseLoader, whose result replaces the whole
 * response. Each scope row sends a ConsentUpdateRequest through its own loader in consentLoaders.
 * renderSettings reads subscriptionsResponse and subscriptionsError to choose the content view,
 * the error view or the loading view.
 */
package app.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.id.response.HandleResponseDataFunctionB
import app.id.response.IdSubscriptionsParser
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.util.NormalizedError
import account.ui.TabSelectableFragment
import app.ui.AsyncLoader
import app.ui.subscribeUiWith
import app.ui.then
import kotlinx.android.synthetic.main.fragment_settings_list_item_subscription.view.*
import kotlinx.android.synthetic.main.fragment_settings_subscriptions_page.*
import app.assets.setTextKey
import accounts.IdSubscriptions

class SubscriptionsFragment : TabSelectableFragment() {
    var subscriptionsResponse: IdSubscriptions? = null
    var subscriptionsError: NormalizedError? = null

    /**
     * Loader for the general switch. The first lambda stores the new response and redraws. The
     * second, given the failure, sets the switch and the row enabling back to the held response
     * and then shows the error dialog.
     */
    val responseLoader = AsyncLoader<IdSubscriptions>(
        {
            subscriptionsResponse = it
            renderSettings()
        }, {
            if (view != null && subscriptionsResponse != null) {
                val subscriptionsResponse = subscriptionsResponse!!
                generalSubscribeSwitch.isChecked = subscriptionsResponse.hasEmailMarketingPermission

                for (view in getSubscriptionViews()) {
                    view.titleTextView.isEnabled = subscriptionsResponse.hasEmailMarketingPermission
                    view.consentCheckBox.isEnabled = subscriptionsResponse.hasEmailMarketingPermission
                }
            }

            ScreenHelpers.mainActivity(this)?.showErrorDialog(it, null)
        }
    )

    // One loader per marketing scope id
    val consentLoaders = LinkedHashMap<String, AsyncLoader<IdSubscriptions.Scope>>()

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics.trackScreen("Subscriptions")
    }

    fun getSubscriptionViews(): List<View> {
        val container = profileSubscriptionsContainer
        // Only children whose tag is a Scope count as rows; bindSubscriptionView sets that tag.
        return (0 until container.childCount).map { container.getChildAt(it) }.filter { it.tag is IdSubscriptions.Scope }
    }

    /**
     * Rebinding sets a new tag and a new click listener that captures this scope, so the listener
     * always acts on the scope last bound to the row.
     */
    fun bindSubscriptionView(view: View, scope: IdSubscriptions.Scope): View {
        view.tag = scope
        view.titleTextView.text = scope.localizedName
        view.consentCheckBox.isChecked = scope.hasConsent
        view.consentCheckBox.setOnClickListener(ConsentClickListener(view, this, scope))
        return view
    }

    fun renderSettings() {
        // Callbacks can reach this after the view is gone; with no view there is nothing to draw.
        if (view == null) {
            return
        }

        // Copied to locals so the smart casts in the when branches hold for these mutable
        // properties.
        val subscriptionsResponse = subscriptionsResponse
        val subscriptionsError = subscriptionsError
        when {
            subscriptionsResponse != null -> {
                generalSubscribeSwitch.isChecked = subscriptionsResponse.hasEmailMarketingPermission

                val views = getSubscriptionViews()
                // Rows are reused by position. For example, 2 rows and 3 scopes reuses rows 0 and
                // 1 and inflates a third; 3 rows and 1 scope rebinds row 0, and the drop below
                // removes rows 1 and 2.
                for ((index, item) in subscriptionsResponse.marketingScopeConsents.withIndex()) {
                    val view = if (index < views.size) {
                        views[index]
                    } else {
                        LayoutInflater.from(context).inflate(R.layout.fragment_settings_list_item_subscription, profileSubscriptionsContainer, false).also {
                            profileSubscriptionsContainer.addView(it)
                        }
                    }
                    bindSubscriptionView(view, item)

                    // Scope rows are enabled only while general email marketing permission is on.
                    view.titleTextView.isEnabled = subscriptionsResponse.hasEmailMarketingPermission
                    view.consentCheckBox.isEnabled = subscriptionsResponse.hasEmailMarketingPermission
                }

                views.drop(subscriptionsResponse.marketingScopeConsents.size).forEach {
                    profileSubscriptionsContainer.removeView(it)
                }

                profileSubscriptionsViewAnimator.setCurrentView(profileSubscriptionsContainer)
            }
            subscriptionsError != null -> {
                profileSubscriptionsErrorTextView.setTextKey(subscriptionsError.textKey, null)
                profileSubscriptionsViewAnimator.setCurrentView(profileSubscriptionsErrorTextView)
            }
            else -> {
                profileSubscriptionsViewAnimator.setCurrentView(profileSubscriptionsLoadingContainer)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps the animator from restoring saved state, so the shown child always comes from
        // renderSettings.
        profileSubscriptionsViewAnimator.isSaveFromParentEnabled = false
        generalSubscribeSwitch.setOnClickListener {
            val checked = generalSubscribeSwitch.isChecked
            SupercellId.getSharedServices().analytics.trackEvent("Subscriptions", "click", null, if (checked) 1L else 0L)
            // Rows follow the switch at once, before the server replies; the error lambda of
            // responseLoader sets them back.
            if (this.view != null) {
                for (subscriptionView in getSubscriptionViews()) {
                    subscriptionView.titleTextView.isEnabled = checked
                    subscriptionView.consentCheckBox.isEnabled = checked
                }
                responseLoader.load(MarketingConsentRequest(checked)())
            }
        }
        // With no held response, any old error is cleared, so renderSettings shows the loading
        // view while fetching instead of a stale error.
        if (subscriptionsResponse == null) {
            subscriptionsError = null
        }
        // Rendering first shows any response already held. A fetch starts only when no
        // response is held.
        renderSettings()
        if (subscriptionsResponse == null) {
            val sessionApi = SupercellId.getSharedServices().sessionApi
            sessionApi.post("settings.get").then(HandleResponseDataFunctionB(sessionApi)).then(IdSubscriptionsParser())
                .subscribeUiWith(this, SubscriptionsResponseSetter, SubscriptionsErrorSetter, SubscriptionsRefreshAction)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_settings_subscriptions_page, container, false)

    /**
     * Sends the row's current checkbox state as consent for its scope. The loader for each scope
     * id is made on first use and then reused. Its success goes to ProfileSubscriptionsUpdater and
     * its failure to SubscriptionErrorHandler.
     */
    class ConsentClickListener(val view: View, val fragment: SubscriptionsFragment, val scope: IdSubscriptions.Scope) : View.OnClickListener {
        override fun onClick(v: View) {
            val checked = view.consentCheckBox.isChecked
            val scopeId = scope.id
            fragment.consentLoaders.getOrPut(scopeId) {
                AsyncLoader(ProfileSubscriptionsUpdater(fragment), SubscriptionErrorHandler(fragment, scopeId))
            }.load(ConsentUpdateRequest(scopeId, checked)())
            SupercellId.getSharedServices().analytics.trackEvent("Subscriptions", "click", null, if (checked) 1L else 0L)
        }
    }
}
