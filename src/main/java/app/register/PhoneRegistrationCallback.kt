/*
 * Success callback for phone registration: it records the pending phone registration, stores the
 * number on the flow fragment and moves the flow to its next page.
 */
package app.register

import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda

class PhoneRegistrationCallback(
    val activityWeakReference: WeakReference<PhoneEntryFragment>,
    val phoneNumber: String
    ) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(arg: Boolean) {
        val activity_ = activityWeakReference.get()
        // A cleared reference means the fragment is gone, and the call then does nothing.
        if (activity_ != null) {
            SupercellId.setPendingRegistrationWithPhone(phoneNumber)
            val phone = phoneNumber
            val registerFragment = activity_.getRegisterFragment()
            if (registerFragment != null) registerFragment.phone = phone
            activity_.getRegisterFragment()?.goToNextPage()
        }
    }
}
