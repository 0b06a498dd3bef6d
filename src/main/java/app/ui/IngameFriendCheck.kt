/*
 * Returns true when any entry from getZenleLin has an account found neither among the friends'
 * accounts nor among the requests' accounts; both lists are merged into one hash set for lookups.
 */
package app.ui

import accounts.FacebookFriend
import accounts.FriendsData
import com.sellerex.id.SupercellId

object IngameFriendCheck : (FriendsData) -> Boolean {

    override fun invoke(friends: FriendsData): Boolean {
        var zenleLin = SupercellId.getZenleLin()
        val codes = friends.friends.plus<FacebookFriend>(friends.requests).map { it.account }.toHashSet()
        for (ingameFriend in zenleLin) {
            if (!codes.contains(ingameFriend.account )) {
                return true
            }
        }
        return false
    }
}
