/*
 * Builds a callback that records a pending email registration with the captured opt-in choice and
 * logs an analytics event. It then stores the email on the register fragment and moves it to the
 * next page, skipping each step if no register fragment is returned.
 */
package app.register

import com.sellerex.id.SupercellId

typealias MarketingOptInAction = (receiver: EnterEmailFragment, optIn: Boolean) -> Unit

fun registerMarketingOptInAction(email: String, optIn: Boolean): MarketingOptInAction = { receiver, newOptIn ->
    SupercellId.setPendingRegistrationWithEmail(email, optIn)

    SupercellId.getSharedServices().analytics.trackEvent("Accept marketing",
            "Selection")

    receiver.getRegisterFragment()?.email = email
    receiver.getRegisterFragment()?.goToNextPage()
}
