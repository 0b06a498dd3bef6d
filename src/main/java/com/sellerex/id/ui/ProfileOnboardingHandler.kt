/*
 * Handles a successful profile fetch from loadProfile: if the activity isn't finishing, the
 * profile is incomplete and onboarding isn't already on top, it replaces the back stack with one
 * onboarding entry. That entry carries the current entries, firstStart, and whether getZenleLin is
 * non-empty.
 */
package com.sellerex.id.ui

import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.ui.onboarding.OnboardingFlowFragment

internal class ProfileOnboardingHandler(private val firstStart: Boolean) : (MainActivity, IdProfile) -> Unit {
    override fun invoke(activity: MainActivity, profile: IdProfile) {
        val requestOpportunityToShareAccountId = SupercellId.getZenleLin().isNotEmpty()
        if (!activity.isFinishing) {
            if (activity.backStackEntries.lastOrNull() !is OnboardingFlowFragment.BackStackEntry && !profile.isComplete) {
                activity.setBackStack(OnboardingFlowFragment.BackStackEntry(profile, activity.backStackEntries, firstStart, requestOpportunityToShareAccountId))
            }
        }
    }
}
