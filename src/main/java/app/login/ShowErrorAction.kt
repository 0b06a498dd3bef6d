/*
 * Shows the exception in the main activity's error dialog, and does nothing when no activity is
 * found.
 */
package app.login

import com.android.billingclient.api.ScreenHelpers

object ShowErrorAction : (LoginConfirmFragment, Exception) -> Unit {
    override fun invoke(instance: LoginConfirmFragment, exception: Exception) {
        ScreenHelpers.mainActivity(instance)?.showErrorDialog(exception, null)
    }
}
