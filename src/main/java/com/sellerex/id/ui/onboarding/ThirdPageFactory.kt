/*
 * Creates a new OnboardingProfileFragment on each call, the flow's third page at index 2.
 */
package com.sellerex.id.ui.onboarding

import onboarding.OnboardingProfileFragment
import account.ui.FocusClearingFragment

object ThirdPageFactory : () -> FocusClearingFragment {
    override fun invoke(): FocusClearingFragment = OnboardingProfileFragment()
}
