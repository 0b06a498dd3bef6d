package app.clientstate

import accounts.PublicProfile
import com.sellerex.id.SupercellId

/**
 * Pushes the profile's presence into the shared presence store, then posts the profile to the
 * repository as a one-item loaded friends list.
 */
class PresenceUpdateHandler(private val self: FriendsRepository) : (PublicProfile) -> Unit {
    override fun invoke(p: PublicProfile) {
        SupercellId.getSharedServices().presenceStore.update(PresenceStore.PresenceAction.Update(p.account, p.presence))
        FriendsRepository.postFriendsLoaded(self, listOf(p))
    }
}
