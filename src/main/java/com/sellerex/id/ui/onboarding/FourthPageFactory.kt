package com.sellerex.id.ui.onboarding

import onboarding.InviteFriendsFragment2
import screens.NavigationFragment

/**
 * Optional page at index 3, included only when showInviteFriends is true.
 */
object FourthPageFactory : () -> NavigationFragment {
    override fun invoke(): NavigationFragment = InviteFriendsFragment2()
}
