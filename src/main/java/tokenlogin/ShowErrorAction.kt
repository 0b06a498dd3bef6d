package tokenlogin

import com.android.billingclient.api.b0_2

/**
 * Failure callback for bindAccount. Its error dialog gets no retry action.
 */
object ShowErrorAction : (TokenLoginConfirmFragment, Exception) -> Unit {

    override fun invoke(fragment: TokenLoginConfirmFragment, value: Exception) {
        b0_2.f(fragment)?.showErrorDialog(value, null)
    }
}
