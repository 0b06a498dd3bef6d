/*
 * Supplies the second registration page, creating a new email entry fragment per call.
 */
package com.sellerex.id.ui.dorbevel.register

import account.ui.FocusClearingFragment
import ui.dorbevel.register.EnterEmailFragment

internal object RegisterStepTwoFactory : () -> FocusClearingFragment {

    override fun invoke()
            = EnterEmailFragment()
}
