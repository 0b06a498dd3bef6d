package app.login

import com.android.billingclient.api.ScreenHelpers

/**
 * Stateless. When ScreenHelpers.mainActivity returns null, the error is not shown.
 */
internal object ErrorReporter : (LoginPinPage, Exception) -> Unit {
    override fun invoke(loginPinPage: LoginPinPage, ex: Exception) {
        ScreenHelpers.mainActivity(loginPinPage)?.showErrorDialog(ex, null)
    }

}
