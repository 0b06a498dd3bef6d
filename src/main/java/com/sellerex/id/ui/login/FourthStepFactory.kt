/*
 * Supplies a new game-connected page, the last of the login flow's five factories.
 */
package com.sellerex.id.ui.login

import account.ui.FocusClearingFragment
import app.login.LoginGameConnectedPage

object FourthStepFactory : () -> FocusClearingFragment {
    
    override fun invoke(): FocusClearingFragment {
        return LoginGameConnectedPage()
    }
}
