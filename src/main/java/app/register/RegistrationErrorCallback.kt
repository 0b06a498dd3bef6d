/*
 * Error callback that shows the exception in an error dialog through the main activity of the
 * PhoneEntryFragment, if that fragment is still referenced.
 */
package app.register

import com.android.billingclient.api.ScreenHelpers
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda

class RegistrationErrorCallback(val activityReference: WeakReference<PhoneEntryFragment>) : Lambda<Unit>(1), (Exception) -> Unit {
    override fun invoke(arg: Exception) {
        val it = arg
        val activity_ = activityReference.get()
        if (activity_ != null) {
            ScreenHelpers.mainActivity(activity_)?.showErrorDialog(it, null)
        }
    }
}
