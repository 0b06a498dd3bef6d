package com.sellerex.id.ui.register

import app.register.RegisterPinFragment

import account.ui.FocusClearingFragment

import function.NullaryFunction

/**
 * Third page, index 2, opened directly when an email or phone is given.
 */
object RegisterStepFactoryC : NullaryFunction<FocusClearingFragment> {
    override fun invoke(): FocusClearingFragment {
        return RegisterPinFragment()
    }
}
