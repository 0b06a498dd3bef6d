/*
 * Shows a failed tab-page login request's exception in an error dialog on the main activity, when
 * there is one.
 */
package app.login

import com.android.billingclient.api.ScreenHelpers

object LoginErrorHandler : (LoginEnterEmailTabFragment, Exception) -> Unit {
    override fun invoke(page: LoginEnterEmailTabFragment, error: Exception) {
        ScreenHelpers.mainActivity(page)?.showErrorDialog(error, null)
    }
}
