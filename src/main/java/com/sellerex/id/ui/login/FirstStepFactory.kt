/*
 * Supplies a new intro page, index 0 in the login flow's page factories.
 */
package com.sellerex.id.ui.login

import account.ui.FocusClearingFragment
import app.login.LoginIntroPage

object FirstStepFactory : () -> FocusClearingFragment {
    
    override fun invoke(): FocusClearingFragment {
        return LoginIntroPage()
    }
}
