/*
 * Shows a login request's exception in an error dialog on the page's main activity, when
 * mainActivity returns one.
 */
package app.login

import com.android.billingclient.api.ScreenHelpers

object ErrorReportHandler : (LoginEnterEmailFragment, Exception) -> Unit {
    override fun invoke(page: LoginEnterEmailFragment, error: Exception) {
        ScreenHelpers.mainActivity(page)?.showErrorDialog(error, null)
    }
}
