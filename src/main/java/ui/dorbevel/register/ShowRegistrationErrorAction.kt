package ui.dorbevel.register

import com.android.billingclient.api.ScreenHelpers

/**
 * Failure handler for account creation; skipped when ScreenHelpers.mainActivity gives null.
 */
internal object ShowRegistrationErrorAction : (EnterEmailFragment, Exception) -> Unit {
    override fun invoke(fragment: EnterEmailFragment, error: Exception) {
        ScreenHelpers.mainActivity(fragment)?.let {
            it.showErrorDialog(error, null)
        }
    }
}
