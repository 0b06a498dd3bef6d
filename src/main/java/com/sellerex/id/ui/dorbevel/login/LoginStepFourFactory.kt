/*
 * Supplies the fourth login page, creating a new confirmation fragment on every call.
 */
package com.sellerex.id.ui.dorbevel.login

import account.ui.FocusClearingFragment
import app.dorbevel.login.DorbeVelLoginConfirmFragment

internal object LoginStepFourFactory : () -> FocusClearingFragment {

    override fun invoke()
            = DorbeVelLoginConfirmFragment()
}
