/*
 * Supplies the fifth and last login page, a new completion page per call.
 */
package com.sellerex.id.ui.dorbevel.login

import account.ui.FocusClearingFragment
import youngplayerlogin.DorbeVelLoginCompletePage

internal object LoginStepFiveFactory : () -> FocusClearingFragment {

    override fun invoke()
            = DorbeVelLoginCompletePage()
}
