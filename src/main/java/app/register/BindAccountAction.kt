/*
 * Calls bindAccount with the bound token's bindToken and token plus the fragment's email and
 * phone, then hands the result to ResetRegistrationAction and exceptions to
 * ShowRegistrationErrorHandler.
 */
package app.register

import accounts.AccountToken
import app.ui.subscribeUiWith
import com.sellerex.id.SupercellId

internal object BindAccountAction : (RegisterPinFragment, AccountToken.BoundToken) -> Unit {
    override fun invoke(fragment: RegisterPinFragment, data: AccountToken.BoundToken) {
        // Binding
        with(SupercellId.bindAccount(data.bindToken, data.token, fragment.getEmailAddress(), fragment.getPhoneNumber(), true)) {
            subscribeUiWith(fragment, ResetRegistrationAction, ShowRegistrationErrorHandler)
        }
    }
}
