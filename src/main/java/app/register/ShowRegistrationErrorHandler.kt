package app.register

import com.android.billingclient.api.ScreenHelpers

/**
 * Shows the bind failure in a dialog; nothing happens when ScreenHelpers.mainActivity returns null.
 */
internal object ShowRegistrationErrorHandler : (RegisterPinFragment, Exception) -> Unit {
    override fun invoke(fragment: RegisterPinFragment, e: Exception) {
        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(e, null)
    }
}
