/*
 * Picks a tabbed login page or an email entry page using a boolean read from remote configuration
 * on every call.
 */
package com.sellerex.id.ui.login

import account.ui.FocusClearingFragment
import app.login.LoginEnterEmailFragment
import app.login.LoginTabsFragment
import com.sellerex.id.SupercellId

/** Factory for the second step based on remote configuration. */
object RemoteConfigStepFactory : () -> FocusClearingFragment {
    
    override fun invoke(): FocusClearingFragment {
        return if (SupercellId.getRemoteConfiguration().getBoolean(15)) LoginTabsFragment() 
        else LoginEnterEmailFragment()
    }
}
