/*
 * Records the pending email login with the constructor's remember flag, tracks the selection,
 * copies both values onto the fragment and advances. The Boolean passed to invoke is not used.
 */
package app.login

import com.sellerex.id.SupercellId

class RememberMeSelectionAction(val email: String, val rememberMe: Boolean)
    : (LoginEnterEmailFragment, Boolean) -> Unit {
    override fun invoke(instance: LoginEnterEmailFragment, value: Boolean) {
        SupercellId.setPendingLoginWithEmail(email, rememberMe)
        SupercellId.getSharedServices().analytics.trackEvent("Remember me", "Selection", null)
        instance.setEmail(email)
        instance.setRemember(rememberMe)
        instance.fragment?.goToNextPage()
    }
}
