package app.login

import com.android.billingclient.api.b0_2

/**
 * Error callback for the login request; shows the exception in a dialog.
 */
object ErrorReportHandler : (LoginEnterEmailFragment, Exception) -> Unit {
    override fun invoke(page: LoginEnterEmailFragment, error: Exception) {
        b0_2.f(page)?.showErrorDialog(error, null)
    }
}
