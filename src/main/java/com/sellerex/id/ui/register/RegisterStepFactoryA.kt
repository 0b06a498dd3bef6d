package com.sellerex.id.ui.register

import app.register.RegisterIntroFragment

import account.ui.FocusClearingFragment

import function.NullaryFunction

/**
 * First page; returns a new RegisterIntroFragment on every call.
 */
object RegisterStepFactoryA : NullaryFunction<FocusClearingFragment> {
    override fun invoke(): FocusClearingFragment {
        return RegisterIntroFragment()
    }
}
