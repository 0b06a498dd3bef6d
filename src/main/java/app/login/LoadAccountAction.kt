/*
 * Acts on the token returned by a confirmed login. A ScidToken loads the account from the page's
 * email, phone and remember flag and then calls dismiss. A BoundToken starts an account bind whose
 * result is delivered on the page: success goes to RefreshFragmentAction and failure to
 * ShowErrorAction.
 */
package app.login

import accounts.AccountToken
import app.ui.subscribeUiWith
import com.sellerex.id.SupercellId

internal object LoadAccountAction : (LoginConfirmFragment, AccountToken) -> Unit {
    override fun invoke(page: LoginConfirmFragment, token: AccountToken) {
        when(token){
            is AccountToken.ScidToken -> {
                SupercellId.loadAccount(page.email, page.phone, token.token, page.remember)
                SupercellId.dismiss()
            }
            is AccountToken.BoundToken -> {
                SupercellId.bindAccount(token.bindToken, token.token, page.email, page.phone, page.remember).subscribeUiWith(page, RefreshFragmentAction, ShowErrorAction)
            }
        }
    }
}
