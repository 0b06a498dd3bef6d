package onboarding

import com.android.billingclient.api.b0_2

internal object ShowErrorHandler : (NicknamePage, Exception) -> Unit {
    override fun invoke(fragment: NicknamePage, exception: Exception) {
        // Every failed update shows its error in a dialog.
        b0_2.f(fragment)?.showErrorDialog(exception, null)
    }
}
