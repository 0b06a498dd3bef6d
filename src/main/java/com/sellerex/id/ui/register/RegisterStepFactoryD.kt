/*
 * Supplies the fourth and last registration page, a fresh RegisterDoneFragment per call.
 */
package com.sellerex.id.ui.register

import app.register.RegisterDoneFragment

import account.ui.FocusClearingFragment

object RegisterStepFactoryD : () -> FocusClearingFragment {
    override fun invoke(): FocusClearingFragment {
        return RegisterDoneFragment()
    }
}
