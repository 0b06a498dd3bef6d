package app.login

import com.android.billingclient.api.b0_2

/**
 * Stateless. When b0_2.f returns null, the error is not shown.
 */
internal object ErrorReporter : (LoginPinPage, Exception) -> Unit {
    override fun invoke(loginPinPage: LoginPinPage, ex: Exception) {
        b0_2.f(loginPinPage)?.showErrorDialog(ex, null)
    }

}
