/*
 * Once account creation succeeds, stores the captured email as the pending registration, passes it
 * to the register flow and advances one page.
 */
package ui.dorbevel.register

import com.sellerex.id.SupercellId

internal class RegisterWithEmailAction(private val email: String) : (EnterEmailFragment, Boolean) -> Unit {
    override fun invoke(fragment: EnterEmailFragment, isEmailInvite: Boolean) {
        SupercellId.setPendingRegistrationWithEmail(email, false)
        fragment.getRegisterFlowFragment()?.let {
            it.email = email
            it.goToNextPage()
        }
    }
}
