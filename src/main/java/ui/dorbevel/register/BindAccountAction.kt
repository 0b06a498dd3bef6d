/*
 * Binds an account from the token pair and the page's email, then hands success to
 * OnRegisterSuccessAction and failure to ShowBindAccountErrorAction.
 */
package ui.dorbevel.register

import accounts.AccountToken
import app.ui.subscribeUiWith
import com.sellerex.id.SupercellId

internal object BindAccountAction : (EnterPinPageFragment, AccountToken.BoundToken) -> Unit {
    override fun invoke(fragment: EnterPinPageFragment, it: AccountToken.BoundToken) {
        SupercellId.bindAccount(it.bindToken, it.token, fragment.getEmail(), null, true)
            .subscribeUiWith(fragment, OnRegisterSuccessAction, ShowBindAccountErrorAction)
    }
}
