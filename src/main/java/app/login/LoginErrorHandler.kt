package app.login

import com.android.billingclient.api.b0_2

/**
 * Error callback for the login request; shows the exception in a dialog.
 */
object LoginErrorHandler : (LoginEnterEmailTabFragment, Exception) -> Unit {
    override fun invoke(page: LoginEnterEmailTabFragment, error: Exception) {
        b0_2.f(page)?.showErrorDialog(error, null)
    }
}
