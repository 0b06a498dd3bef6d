package app.dorbevel.login

import com.android.billingclient.api.b0_2

/**
 * Login failure callback; if the lookup yields null, no dialog appears.
 */
internal object ReportErrorHandler : (DorbeVelLoginConfirmFragment, Exception) -> Unit {

  override fun invoke(
    fragment: DorbeVelLoginConfirmFragment,
    error: Exception
  ) {
    b0_2.f(fragment)?.showErrorDialog(error, null)
  }
}
