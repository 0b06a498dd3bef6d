package common

import accounts.FriendEntry
import accounts.PublicProfilePartial
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage

/**
 * The host's in-game friends who have a profile here: [friendlyFriends] are friends already,
 * [completeFriends] are not yet (the ones the in-game friends screen offers to add).
 */
data class GetEntriesResponse(val friendlyFriends: List<PublicProfilePartial>, val completeFriends: List<PublicProfilePartial>) {
    companion object {
        /**
         * Splits SocialApi.getZenleLin entries. Entries the server had no profile for come back as a
         * nameless, imageless stranger and go in neither list.
         */
        fun from(entries: List<FriendEntry>): GetEntriesResponse {
            val profiles = entries.map { it.profile }.filter { it.name != null || it.image != ProfileImage.Empty }
            val (friends, others) = profiles.partition { it.relationship is IdRelationshipStatus.Acquaintance.Friends }
            return GetEntriesResponse(friends, others)
        }
    }
}
