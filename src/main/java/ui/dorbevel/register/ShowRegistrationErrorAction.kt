package ui.dorbevel.register

import com.android.billingclient.api.b0_2

/**
 * Failure handler for account creation; skipped when b0_2.f gives null.
 */
internal object ShowRegistrationErrorAction : (EnterEmailFragment, Exception) -> Unit {
    override fun invoke(fragment: EnterEmailFragment, error: Exception) {
        b0_2.f(fragment)?.let {
            it.showErrorDialog(error, null)
        }
    }
}
