/*
 * Applies a freshly loaded profile to the shared services, then hands the filtered friends list to
 * the delegate. It runs only while the social API auth token still equals the token captured at
 * request time. The profile sets the onboarding and invite badges and updates the profile
 * repository. When shop items are present, it also resets the shop and restarts the auto-claim
 * timer with the inventory.
 */
package com.sellerex.id

import accounts.IdProfileInfo
import accounts.IdShopItems
import app.clientstate.BadgeStore
import app.clientstate.ProfileRepository
import app.clientstate.SharedServicesShop
import app.ui.PurchaseNotificationTask
import onboarding.OnboardingUtils
import java.util.Timer

class FriendsCallback(
        private val scidToken: String
) : (IdProfileInfo) -> Unit {

    override fun invoke(result: IdProfileInfo) {
        if (scidToken == SupercellId.getSharedServices().socialApi.authToken) {
            val profile = SupercellId.getSharedServices().profileRepository
            SupercellId.getSharedServices().badgeStore.setNeedsOnboarding(
                !OnboardingUtils.isProfileComplete(
                    result.account,
                    result.name,
                    result.avatarImage,
                    result.imageURL,
                    result.underReviewImageURL
                )
            )
            profile.update(ProfileRepository.ProfileAction.UpdateFromServer(result))
            SupercellId.getSharedServices().badgeStore.setReceivedInvites(result.receivedInvitesCount)
            result.shopItems?.let(::IdShopItems)?.run {
                SupercellId.getSharedServices().shop.update(SharedServicesShop.Action.ResetTo(this))
                val syncListener = SupercellId.getSharedServices().notificationQueue
                val items = inventory
                // Cancelling first leaves at most one pending auto-claim task; the new non-daemon
                // timer fires after the notification queue's timeout.
                syncListener.timer?.cancel()
                val timer = Timer("autoClaim", false)
                timer.schedule(PurchaseNotificationTask(items), syncListener.timeout.value)
                syncListener.timer = timer
            }
            // Keeps only friends that have a supercellId or that play the configured app.
            SupercellId.delegate?.friends(result.friends.filter { it.supercellId != null || it.app == SupercellId.getSharedServices().config.app }.toTypedArray())
        }
    }
}
