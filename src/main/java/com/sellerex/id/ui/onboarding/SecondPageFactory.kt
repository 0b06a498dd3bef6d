package com.sellerex.id.ui.onboarding

import onboarding.NicknamePage
import screens.NavigationFragment

/**
 * Page at index 1, skipped when the profile already has a name.
 */
object SecondPageFactory : () -> NavigationFragment {
    override fun invoke(): NavigationFragment = NicknamePage()
}
