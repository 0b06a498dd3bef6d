package ui.dorbevel.register

import com.android.billingclient.api.ScreenHelpers

/**
 * Shows the bind failure; skipped when ScreenHelpers.mainActivity gives null.
 */
internal object ShowBindAccountErrorAction : (EnterPinPageFragment, Exception) -> Unit {
    override fun invoke(fragment: EnterPinPageFragment, error: Exception) {
        ScreenHelpers.mainActivity(fragment)?.let {
            it.showErrorDialog(error, null)
        }
    }
}
