package ui.dorbevel.register

import account.ui.FocusClearingFragment
import com.sellerex.id.ui.dorbevel.register.DorbeVelRegisterFlowFragment

internal abstract class DorbeVelRegisterBaseFragment : FocusClearingFragment() {
    val registerFlowFragment: DorbeVelRegisterFlowFragment?
        get() {
            // Null when the parent is not the flow fragment, in which case email is null too.
            return parentFragment as? DorbeVelRegisterFlowFragment
        }

    val email: String?
        get() {
            return registerFlowFragment?.email
        }
}
