package app.login

import com.android.billingclient.api.b0_2
import java.lang.ref.WeakReference

internal class PhoneLoginErrorHandler(private val fragmentRef: WeakReference<LoginEnterPhoneFragment>) : (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        // If the page has been collected, the error is dropped and no dialog is shown.
        val fragment = fragmentRef.get()
        if (fragment != null) {
            b0_2.f(fragment)?.showErrorDialog(ex, null)
        }
    }

}
