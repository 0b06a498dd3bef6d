/*
 * After a tab-page login request, records the pending email login and remember choice, tracks the
 * selection and copies both onto the page.
 */
package app.login

import app.analytics.Analytics
import com.sellerex.id.SupercellId

class RememberMeSelectedHandler(val email: String, val rememberMe: Boolean) : (LoginEnterEmailTabFragment, Boolean) -> Unit {
    override fun invoke(page: LoginEnterEmailTabFragment, success: Boolean) {
        SupercellId.setPendingLoginWithEmail(email, rememberMe)

        SupercellId.getSharedServices().analytics.trackEvent("Remember me",
                "Selection",
                null
        )

        page.setEmail(email)
        page.setRemember(rememberMe)

        // page.fragment comes from the parent tabs fragment, so without one the flow does not
        // advance.
        page.fragment?.goToNextPage()
    }
}
