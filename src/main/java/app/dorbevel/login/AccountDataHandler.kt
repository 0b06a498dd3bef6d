/*
 * Finishes a login once confirmLogin succeeds, branching on the token type: a plain token loads
 * the account and closes the login UI, while a bound token binds the game account first.
 */
package app.dorbevel.login

import accounts.AccountToken
import app.ui.subscribeUiWith
import com.sellerex.id.SupercellId

internal object AccountDataHandler : (DorbeVelLoginConfirmFragment, AccountToken) -> Unit {

  override fun invoke(
    fragment: DorbeVelLoginConfirmFragment,
    token: AccountToken
  ) {
    when (token) {
      is AccountToken.ScidToken -> {
        SupercellId.loadAccount(
          email = fragment.email,
          phone = null,
          scidToken = token.token,
          rememberMe = fragment.isRememberEnabled
        )

        SupercellId.dismiss()
      }
      is AccountToken.BoundToken -> {
        // The UI stays open during the bind; FlowRefreshAction advances the flow on success and
        // BindAccountErrorHandler shows a dialog on failure.
        SupercellId.bindAccount(
          token = token.bindToken,
          scidToken = token.token,
          email = fragment.email,
          phone = null,
          rememberMe = fragment.isRememberEnabled
        ).subscribeUiWith(fragment, FlowRefreshAction, BindAccountErrorHandler)
      }
    }
  }
}
