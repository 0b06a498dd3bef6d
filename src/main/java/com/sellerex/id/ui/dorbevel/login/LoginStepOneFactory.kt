/*
 * Supplies the first login page; each invocation returns a fresh intro page instance.
 */
package com.sellerex.id.ui.dorbevel.login

import account.ui.FocusClearingFragment
import youngplayerlogin.DorbeVelLoginIntroPage

/**
 * Factories to create login steps.
 */
internal object LoginStepOneFactory : () -> FocusClearingFragment {

    override fun invoke()
            = DorbeVelLoginIntroPage()
}
