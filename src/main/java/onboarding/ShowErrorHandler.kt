/*
 * Shows the exception in the main activity's error dialog; does nothing when no main activity is
 * found.
 */
package onboarding

import com.android.billingclient.api.ScreenHelpers

internal object ShowErrorHandler : (NicknamePage, Exception) -> Unit {
    override fun invoke(fragment: NicknamePage, exception: Exception) {
        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(exception, null)
    }
}
