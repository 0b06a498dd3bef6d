package app.dorbevel.login

import accounts.AccountToken
import app.ui.subscribe
import com.sellerex.id.SupercellId

/**
 * Login success callback. A ScidToken loads the account and dismisses at once; a BoundToken binds
 * first and advances the flow only after binding succeeds.
 */
internal object AccountDataHandler : (DorbeVelLoginConfirmFragment, AccountToken) -> Unit {

  override fun invoke(
    fragment: DorbeVelLoginConfirmFragment,
    token: AccountToken
  ) {
    when (token) {
      is AccountToken.ScidToken -> {
        SupercellId.loadAccount(
          scid = fragment.email,
          accountName = null,
          token = token.token,
          rememberAccount = fragment.isRememberEnabled
        )

        SupercellId.dismiss()
      }
      is AccountToken.BoundToken -> {
        SupercellId.bindAccount(
          gameIdToken = token.bindToken,
          scidToken = token.token,
          scid = fragment.email,
          accountName = null,
          rememberAccount = fragment.isRememberEnabled
        ).subscribe(fragment, FlowRefreshAction, BindAccountErrorHandler)
      }
    }
  }
}
