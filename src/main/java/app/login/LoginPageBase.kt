/*
 * Base for login pages that reads and writes login state held by the parent flow fragment. Every
 * getter goes through the parent cast, so a page hosted elsewhere sees null, or false for the
 * flags.
 */
package app.login

import account.ui.FocusClearingFragment
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.login.LoginFlowFragment

abstract class LoginPageBase : FocusClearingFragment() {
    open val fragment: LoginFlowFragment?
        get() = this.parentFragment as? LoginFlowFragment

    val isFlagSet: Boolean
        get() = this.fragment?.isBound ?: false

    val email: String?
        get() = this.fragment?.loginDetails?.email

    val isLoading: Boolean
        get() = this.fragment?.forcedLogin?.value ?: false

    val phone: String?
        get() = this.fragment?.loginDetails?.phone

    val remember: Boolean
        get() = this.fragment?.loginDetails?.remember ?: false

    val connectedSystem: IdConnectedSystem?
        get() = this.fragment?.connectedSystem

    /**
     * Replaces the flow's details with a copy that changes only email; does nothing when there is
     * no flow fragment or no details yet.
     */
    fun setEmail(value: String?) {
        val details = fragment?.loginDetails ?: return
        fragment?.loginDetails = details.copy(email = value)
    }

    /**
     * Same copy-and-replace rule as setEmail, for the remember flag.
     */
    fun setRemember(value: Boolean) {
        val details = fragment?.loginDetails ?: return
        fragment?.loginDetails = details.copy(remember = value)
    }
}
