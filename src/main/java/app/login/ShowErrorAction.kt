package app.login

import com.android.billingclient.api.b0_2

object ShowErrorAction : (LoginConfirmFragment, Exception) -> Unit {
    override fun invoke(instance: LoginConfirmFragment, exception: Exception) {
        // When the lookup yields null, the error is dropped and no dialog is shown.
        b0_2.f(instance)?.showErrorDialog(exception, null)
    }
}
