/*
 * Base for pages inside the token login flow: every property reads from the parent fragment cast
 * to TokenLoginFlowFragment, so each is null, or false for isLoadGameMode, when the page has
 * another parent. onDestroyView runs onTabPaused after the superclass teardown so subclasses can
 * drop per-view state there.
 */
package tokenlogin

import account.ui.FocusClearingFragment
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.tokenlogin.TokenLoginFlowFragment

abstract class BaseTokenLoginFragment : FocusClearingFragment() {

    val isLoadGameMode: Boolean
        get() = tokenLoginFragment?.bound ?: false

    val email: String?
        get() = tokenLoginFragment?.email

    val tokenLoginFragment: TokenLoginFlowFragment?
        get() = parentFragment as? TokenLoginFlowFragment

    val phoneNumber: String?
        get() = tokenLoginFragment?.phone

    val connectedSystem: IdConnectedSystem?
        get() = tokenLoginFragment?.connectedSystem

    override fun onTabPaused() {}

    override fun onDestroyView() {
        super.onDestroyView()
        onTabPaused()
    }
}
