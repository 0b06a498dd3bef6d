/*
 * Supplies the fourth and final registration page, a new done fragment per call.
 */
package com.sellerex.id.ui.dorbevel.register

import account.ui.FocusClearingFragment
import ui.dorbevel.register.DorbeVelRegisterDoneFragment

internal object RegisterStepFourFactory : () -> FocusClearingFragment {

    override fun invoke()
            = DorbeVelRegisterDoneFragment()
}
