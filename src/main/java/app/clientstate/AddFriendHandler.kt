/*
 * Ignoring its Boolean argument, removes the profile from the repository state and reports it to
 * relationship observers as strangers; no listener store is touched.
 */
package app.clientstate

import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount

class AddFriendHandler(private val self: FriendsRepository, private val profile: IdSocialAccount) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        self.update(FriendsRepository.FriendsAction.Remove(profile))
        self.notifyRelationshipChanged(listOf(profile), IdRelationshipStatus.Strangers)
    }
}
