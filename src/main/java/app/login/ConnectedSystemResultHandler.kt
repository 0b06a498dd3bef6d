/*
 * Applies a validation result to the page's flow fragment by storing the token as pinCode along
 * with its binding and connected-system values, then clears the pending login and advances to the
 * next page.
 */
package app.login

import accounts.AuthValidateResult
import com.sellerex.id.SupercellId

internal class ConnectedSystemResultHandler(private val token: String) : (LoginPinPage, AuthValidateResult) -> Unit {

    override fun invoke(loginPinPage: LoginPinPage, validateResponse: AuthValidateResult) {
        loginPinPage.fragment?.pinCode = token
        loginPinPage.fragment?.isBound = validateResponse.isBound
        loginPinPage.fragment?.connectedSystem = validateResponse.connectedSystem
        SupercellId.clearPendingLogin()
        loginPinPage.fragment?.goToNextPage()
    }

}
