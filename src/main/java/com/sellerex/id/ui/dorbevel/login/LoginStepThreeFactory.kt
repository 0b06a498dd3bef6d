/*
 * Supplies the third login page, creating a new PIN entry page per call.
 */
package com.sellerex.id.ui.dorbevel.login

import account.ui.FocusClearingFragment
import app.dorbevel.login.DorbeVelEnterPinPage

internal object LoginStepThreeFactory : () -> FocusClearingFragment {

    override fun invoke()
            = DorbeVelEnterPinPage()
}
