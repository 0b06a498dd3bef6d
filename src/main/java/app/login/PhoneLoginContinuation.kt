/*
 * Success callback for the phone login request; the Boolean argument is ignored. If the fragment
 * still exists, it records the pending phone login, logs an event and copies the phone into any
 * existing login details. It then stores the remember choice and advances the flow.
 */
package app.login

import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

internal class PhoneLoginContinuation(private val fragmentRef: WeakReference<LoginEnterPhoneFragment>, private val phoneNumber: String, private val rememberMe: Boolean) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        val fragment = fragmentRef.get() ?: return
        SupercellId.setPendingLoginWithPhone(phoneNumber, rememberMe)
        SupercellId.getSharedServices().analytics.trackEvent("Remember me", "Selection")
        val phoneNumber = phoneNumber

        fragment.fragment?.loginDetails?.let { currentLoginDetails ->
            fragment.fragment?.loginDetails = currentLoginDetails.copy(phone = phoneNumber)
        }
        fragment.setRemember(rememberMe)
        fragment.fragment?.goToNextPage()
    }

}
