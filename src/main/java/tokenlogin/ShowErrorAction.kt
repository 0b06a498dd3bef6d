/*
 * Error callback for the bind request: shows the exception in a dialog with no follow-up action.
 */
package tokenlogin

import com.android.billingclient.api.ScreenHelpers

object ShowErrorAction : (TokenLoginConfirmFragment, Exception) -> Unit {

    override fun invoke(fragment: TokenLoginConfirmFragment, value: Exception) {
        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(value, null)
    }
}
