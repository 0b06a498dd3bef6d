package com.sellerex.id.ui.register

import app.register.RegisterDoneFragment

import account.ui.FocusClearingFragment

import function.NullaryFunction

/**
 * Fourth and last page; creates a new fragment per call.
 */
object RegisterStepFactoryD : NullaryFunction<FocusClearingFragment> {
    override fun invoke(): FocusClearingFragment {
        return RegisterDoneFragment()
    }
}
