package app.register

import com.android.billingclient.api.ScreenHelpers

/**
 * Shows the exception in an error dialog; nothing happens when ScreenHelpers.mainActivity returns null.
 */
internal object ShowAccountErrorHandler : (RegisterPinFragment, Exception) -> Unit {
    override fun invoke(fragment: RegisterPinFragment, e: Exception) {
        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(e, null)
    }
}
