package app.register

import com.android.billingclient.api.b0_2

/**
 * Shows the bind failure in a dialog; nothing happens when b0_2.f returns null.
 */
internal object ShowRegistrationErrorHandler : (RegisterPinFragment, Exception) -> Unit {
    override fun invoke(fragment: RegisterPinFragment, e: Exception) {
        b0_2.f(fragment)?.showErrorDialog(e, null)
    }
}
