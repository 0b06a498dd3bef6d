/*
 * Failure callback for the phone login request that shows the exception in the main activity's
 * error dialog, or does nothing once the fragment is gone.
 */
package app.login

import com.android.billingclient.api.ScreenHelpers
import java.lang.ref.WeakReference

internal class PhoneLoginErrorHandler(private val fragmentRef: WeakReference<LoginEnterPhoneFragment>) : (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        val fragment = fragmentRef.get()
        if (fragment != null) {
            ScreenHelpers.mainActivity(fragment)?.showErrorDialog(ex, null)
        }
    }

}
