package ui.dorbevel.register

import com.android.billingclient.api.ScreenHelpers

/**
 * Failure handler for this page; skipped when ScreenHelpers.mainActivity gives null.
 */
internal object ShowErrorAction : (EnterPinPageFragment, Exception) -> Unit {
    override fun invoke(fragment: EnterPinPageFragment, error: Exception) {
        ScreenHelpers.mainActivity(fragment)?.let {
            it.showErrorDialog(error, null)
        }
    }
}
