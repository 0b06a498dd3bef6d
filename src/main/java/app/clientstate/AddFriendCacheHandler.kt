/*
 * Ignoring its Boolean argument, removes the profile from the repository state, then from the
 * listener store if one is attached, and reports the profile as strangers.
 */
package app.clientstate

import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount

class AddFriendCacheHandler(private val self: FriendsRepository, private val profile: IdSocialAccount) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        self.update(FriendsRepository.FriendsAction.Remove(profile))

        self.listener
                ?.update(FriendsStore.FriendsAction.Remove(profile))

        self.notifyRelationshipChanged(listOf(profile), IdRelationshipStatus.Strangers)
    }
}
