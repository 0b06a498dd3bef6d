/*
 * Shows a bind failure in the main activity's error dialog, and does nothing when no main activity
 * is found.
 */
package app.dorbevel.login

import com.android.billingclient.api.ScreenHelpers

internal object BindAccountErrorHandler : (DorbeVelLoginConfirmFragment, Exception) -> Unit {

  override fun invoke(
    fragment: DorbeVelLoginConfirmFragment,
    error: Exception
  ) {
    ScreenHelpers.mainActivity(fragment)?.showErrorDialog(error, null)
  }
}
