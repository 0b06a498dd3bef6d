package app.dorbevel.login

import com.android.billingclient.api.b0_2

/**
 * Login failure callback for the email page; if the lookup yields null, no dialog appears.
 */
internal object ShowLoginErrorHandler : (DorbeVelEnterEmailPage, Exception) -> Unit {

  override fun invoke(
    enterEmailView: DorbeVelEnterEmailPage,
    error: Exception
  ) {
    b0_2.f(enterEmailView)?.showErrorDialog(error, null)
  }
}
