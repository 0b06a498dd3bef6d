/*
 * Shows an error from the email entry page in the main activity's error dialog when that activity
 * is reachable.
 */
package app.dorbevel.login

import com.android.billingclient.api.ScreenHelpers

internal object ShowLoginErrorHandler : (DorbeVelEnterEmailPage, Exception) -> Unit {

  override fun invoke(
    enterEmailView: DorbeVelEnterEmailPage,
    error: Exception
  ) {
    ScreenHelpers.mainActivity(enterEmailView)?.showErrorDialog(error, null)
  }
}
