package com.sellerex.id.ui.onboarding

import onboarding.OnboardingIntroFragment
import screens.NavigationFragment

/**
 * Page at index 0, skipped when skipIntro or a profile name is set.
 */
object FirstPageFactory : () -> NavigationFragment {
    override fun invoke(): NavigationFragment = OnboardingIntroFragment()
}
