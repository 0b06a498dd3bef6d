package app.login

import com.android.billingclient.api.b0_2

object ShowBindErrorAction : (LoginConfirmFragment, Exception) -> Unit {
    override fun invoke(instance: LoginConfirmFragment, exception: Exception) {
        // Same handling as ShowErrorAction, but used for failures of the login started by the
        // confirm button.
        b0_2.f(instance)?.showErrorDialog(exception, null)
    }
}
