/*
 * Base for pages hosted inside DorbeVelRegisterFlowFragment; both helpers return null when the
 * parent fragment is missing or of another type.
 */
package ui.dorbevel.register

import account.ui.FocusClearingFragment
import com.sellerex.id.ui.dorbevel.register.DorbeVelRegisterFlowFragment

internal abstract class DorbeVelRegisterBaseFragment : FocusClearingFragment() {
    fun getRegisterFlowFragment(): DorbeVelRegisterFlowFragment? {
            return parentFragment as? DorbeVelRegisterFlowFragment
    }

    fun getEmail(): String? {
            return getRegisterFlowFragment()?.email
    }
}
