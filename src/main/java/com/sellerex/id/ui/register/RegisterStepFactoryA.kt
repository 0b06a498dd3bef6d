/*
 * Supplies the first registration page, creating a new RegisterIntroFragment on each call.
 */
package com.sellerex.id.ui.register

import app.register.RegisterIntroFragment

import account.ui.FocusClearingFragment

object RegisterStepFactoryA : () -> FocusClearingFragment {
    override fun invoke(): FocusClearingFragment {
        return RegisterIntroFragment()
    }
}
