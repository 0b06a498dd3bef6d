/*
 * Creates a new InviteFriendsFragment2 on each call, the optional fourth onboarding page.
 */
package com.sellerex.id.ui.onboarding

import onboarding.InviteFriendsFragment2
import account.ui.FocusClearingFragment

object FourthPageFactory : () -> FocusClearingFragment {
    override fun invoke(): FocusClearingFragment = InviteFriendsFragment2()
}
