/*
 * Supplies the third registration page, a new RegisterPinFragment on every call.
 */
package com.sellerex.id.ui.register

import app.register.RegisterPinFragment

import account.ui.FocusClearingFragment

object RegisterStepFactoryC : () -> FocusClearingFragment {
    override fun invoke(): FocusClearingFragment {
        return RegisterPinFragment()
    }
}
