package tokenlogin

import accounts.AccountToken
import app.ui.subscribeUiWith
import com.sellerex.id.SupercellId

/**
 * Success callback for tokenLogin.confirm. Both branches pass useLoadGameMode = true, whatever
 * isLoadGameMode says.
 */
object AccountResultHandler : (TokenLoginConfirmFragment, AccountToken) -> Unit {

    override fun invoke(frag: TokenLoginConfirmFragment, token: AccountToken) {
        with(frag) {
            when (token) {
                is AccountToken.ScidToken -> {
                    SupercellId.loadAccount(email, phoneNumber, token.token, useLoadGameMode = true)
                    // Dismissed right after loadAccount is called. Only the bound-token branch
                    // waits for a result and can show an error.
                    SupercellId.dismiss()
                }

                is AccountToken.BoundToken -> {
                    SupercellId.bindAccount(
                        token.bindToken,
                        token.token,
                        email,
                        phoneNumber,
                        useLoadGameMode = true
                    )
                        .subscribeUiWith(frag, RetryFragmentAction, ShowErrorAction)
                }
            }
        }
    }
}
