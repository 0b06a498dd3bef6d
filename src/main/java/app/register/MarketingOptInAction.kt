package app.register

import com.sellerex.id.SupercellId
import tracking.Analytics

typealias MarketingOptInAction = (receiver: RegisterEnterEmailFragment, optIn: Boolean) -> Unit

fun registerMarketingOptInAction(email: String, optIn: Boolean): MarketingOptInAction = { receiver, newOptIn ->
    SupercellId.setPendingRegistrationWithEmail(email, optIn)

    Analytics.trackEvent(SupercellId.getSharedServices().versionString,
            "Accept marketing",
            "Selection")

    receiver.getRegisterFragment()?.email = email
    receiver.getRegisterFragment()?.goToNextPage()
}
