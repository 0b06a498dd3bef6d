/*
 * After a successful bind, drops the pending registration, refreshes and resets the shared
 * services, then advances the register flow if one exists.
 */
package ui.dorbevel.register

import com.sellerex.id.SupercellId

internal object OnRegisterSuccessAction : (EnterPinPageFragment, String) -> Unit {
    override fun invoke(fragment: EnterPinPageFragment, it: String) {
        SupercellId.clearPendingRegistration()
        SupercellId.updateSharedServices()
        SupercellId.getSharedServices().reset()
        fragment.getRegisterFlowFragment()?.goToNextPage()
    }
}
