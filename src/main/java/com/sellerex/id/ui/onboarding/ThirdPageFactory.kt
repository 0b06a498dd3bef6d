package com.sellerex.id.ui.onboarding

import onboarding.OnboardingProfileFragment
import screens.NavigationFragment

/**
 * Page at index 2, where the flow starts for a named profile.
 */
object ThirdPageFactory : () -> NavigationFragment {
    override fun invoke(): NavigationFragment = OnboardingProfileFragment()
}
