/*
 * On a failure clears the profile image, then flags onboarding only if a current profile exists
 * and is incomplete; with no value or profile the flag is set to false.
 */
package app.clientstate

import com.sellerex.id.SupercellId

class SyncErrorHandler(private val self: ProfileRepository) : (Exception) -> Unit {
    override fun invoke(reason: Exception) {
        self.update(ProfileRepository.ProfileAction.ClearImage)
        SupercellId.getSharedServices().badgeStore.setNeedsOnboarding(!(self.value?.profile?.isComplete ?: true))
    }
}
