/*
 * Applies a profile update response: a response without a profile is ignored, otherwise the
 * repository resets to the server profile and onboarding is flagged while it is incomplete.
 */
package app.clientstate

import accounts.SetProfileResponse
import com.sellerex.id.SupercellId

class ProfileUpdateHandler(private val self: ProfileRepository) : (SetProfileResponse) -> Unit {
    override fun invoke(res: SetProfileResponse) {
        val profile = res.profile ?: return
        self.update(ProfileRepository.ProfileAction.ResetFromServer(profile))
        SupercellId.getSharedServices().badgeStore.setNeedsOnboarding(!profile.isComplete)
    }
}
