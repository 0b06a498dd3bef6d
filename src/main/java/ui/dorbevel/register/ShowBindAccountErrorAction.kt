package ui.dorbevel.register

import com.android.billingclient.api.b0_2

/**
 * Shows the bind failure; skipped when b0_2.f gives null.
 */
internal object ShowBindAccountErrorAction : (EnterPinPageFragment, Exception) -> Unit {
    override fun invoke(fragment: EnterPinPageFragment, error: Exception) {
        b0_2.f(fragment)?.let {
            it.showErrorDialog(error, null)
        }
    }
}
