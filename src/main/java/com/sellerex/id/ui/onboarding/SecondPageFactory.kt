/*
 * Creates a new NicknamePage on each call, the flow's second page at index 1.
 */
package com.sellerex.id.ui.onboarding

import onboarding.NicknamePage
import account.ui.FocusClearingFragment

object SecondPageFactory : () -> FocusClearingFragment {
    override fun invoke(): FocusClearingFragment = NicknamePage()
}
