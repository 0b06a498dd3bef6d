/*
 * Creates a new OnboardingIntroFragment on each call, used as the flow's first page.
 */
package com.sellerex.id.ui.onboarding

import onboarding.OnboardingIntroFragment
import account.ui.FocusClearingFragment

object FirstPageFactory : () -> FocusClearingFragment {
    override fun invoke(): FocusClearingFragment = OnboardingIntroFragment()
}
