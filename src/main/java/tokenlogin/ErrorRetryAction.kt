package tokenlogin

import com.android.billingclient.api.b0_2

/**
 * Failure callback for tokenLogin.confirm. Does nothing unless a flow parent is attached; the
 * dialog offers StartLoginAction as its retry.
 */
object ErrorRetryAction : (TokenLoginConfirmFragment, Exception) -> Unit {

    override fun invoke(fragment: TokenLoginConfirmFragment, receiver: Exception) {
        fragment.tokenLoginFragment?.apply {
            b0_2.f(this)?.showErrorDialog(receiver, StartLoginAction(this))
        }
    }
}
