/*
 * Supplies the second login page, creating a new email entry page per call.
 */
package com.sellerex.id.ui.dorbevel.login

import account.ui.FocusClearingFragment
import app.dorbevel.login.DorbeVelEnterEmailPage

internal object LoginStepTwoFactory : () -> FocusClearingFragment {

    override fun invoke()
            = DorbeVelEnterEmailPage()
}
