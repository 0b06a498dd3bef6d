package com.sellerex.id.ui.register

import com.sellerex.id.SupercellId

import app.register.RegisterContactDetailsFragment
import app.register.EnterEmailFragment

import account.ui.FocusClearingFragment

/**
 * Second page. The flag is read on every invoke, so each new page reflects the configuration at
 * that moment.
 */
object RegisterStepFactoryB : () -> FocusClearingFragment {
    override fun invoke(): FocusClearingFragment {
        // Remote configuration flag 15 decides which of the two step fragments is shown
        return if (SupercellId.getRemoteConfiguration().getBoolean(15)) {
            RegisterContactDetailsFragment()
        } else {
            EnterEmailFragment()
        }
    }
}
