/*
 * Registration pages read the email and phone from a parent RegisterFlowFragment, and both getters
 * yield null when the parent is missing or of another type.
 */
package app.register

import account.ui.FocusClearingFragment
import com.sellerex.id.ui.register.RegisterFlowFragment

abstract class RegisterBaseFragment : FocusClearingFragment() {
    open fun getRegisterFragment() = parentFragment as? RegisterFlowFragment
    fun getEmailAddress() = getRegisterFragment()?.email
    fun getPhoneNumber() = getRegisterFragment()?.phone
}
