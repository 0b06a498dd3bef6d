/*
 * Supplies the first registration page; its explicit return type narrows the result to
 * IntroPageFragment.
 */
package com.sellerex.id.ui.dorbevel.register

import account.ui.FocusClearingFragment
import ui.dorbevel.register.IntroPageFragment

/**
 * Factories to create registration steps.
 */
internal object RegisterStepOneFactory : () -> FocusClearingFragment {

    override fun invoke()
            : IntroPageFragment
            = IntroPageFragment()
}
