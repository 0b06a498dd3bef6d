/*
 * Completes a confirmed token login with the returned account token. A ScidToken is loaded right
 * away and the ID screen is dismissed. A BoundToken is bound first, and the bind outcome goes to
 * RetryFragmentAction on success or ShowErrorAction on failure.
 */
package tokenlogin

import accounts.AccountToken
import app.ui.subscribeUiWith
import com.sellerex.id.SupercellId

/**
 * Success callback for tokenLogin.confirm. Both branches pass rememberMe = true, whatever
 * isLoadGameMode says.
 */
internal object AccountResultHandler : (TokenLoginConfirmFragment, AccountToken) -> Unit {

    override fun invoke(frag: TokenLoginConfirmFragment, token: AccountToken) {
        // email and phoneNumber resolve through the fragment, so both are null when its parent is
        // not a TokenLoginFlowFragment.
        with(frag) {
            when (token) {
                is AccountToken.ScidToken -> {
                    SupercellId.loadAccount(email, phoneNumber, token.token, rememberMe = true)
                    SupercellId.dismiss()
                }

                is AccountToken.BoundToken -> {
                    SupercellId.bindAccount(
                        token.bindToken,
                        token.token,
                        email,
                        phoneNumber,
                        rememberMe = true
                    )
                        .subscribeUiWith(frag, RetryFragmentAction, ShowErrorAction)
                }
            }
        }
    }
}
