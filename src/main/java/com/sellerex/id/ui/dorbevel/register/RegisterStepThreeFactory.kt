/*
 * Supplies the third registration page, creating a new PIN entry fragment per call.
 */
package com.sellerex.id.ui.dorbevel.register

import account.ui.FocusClearingFragment
import ui.dorbevel.register.EnterPinPageFragment

internal object RegisterStepThreeFactory : () -> FocusClearingFragment {

    override fun invoke()
            = EnterPinPageFragment()
}
