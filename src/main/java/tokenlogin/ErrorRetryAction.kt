/*
 * Error callback for the confirm request: shows the error in a dialog whose action restarts login
 * through StartLoginAction, and does nothing without a parent flow fragment.
 */
package tokenlogin

import com.android.billingclient.api.ScreenHelpers

object ErrorRetryAction : (TokenLoginConfirmFragment, Exception) -> Unit {

    override fun invoke(fragment: TokenLoginConfirmFragment, receiver: Exception) {
        fragment.tokenLoginFragment?.apply {
            ScreenHelpers.mainActivity(this)?.showErrorDialog(receiver, StartLoginAction(this))
        }
    }
}
