/*
 * Holds the friend list as observable state and forwards it to the constructor's listener only
 * after Add or Remove. ResetTo sets initial to true, so the list it loads is not forwarded.
 */
package app.clientstate

import com.sellerex.id.IdFriend
import com.sellerex.id.model.IdSocialAccount

class FriendsStore(
    listener: (List<IdFriend>) -> Unit
) : ObservableState<IdFriendsData>() {

    /**
     * Kept as a field because addListener stores only a weak reference, and the callback would
     * otherwise be lost once init ends.
     */
    private val notifier: (IdFriendsData?) -> Unit

    init {
        notifier = { state ->
            if (state != null && !state.initial) {
                listener(state.friends)
            }
        }
        addListener(notifier)
    }

    abstract class FriendsAction : StateReducer<IdFriendsData> {

        data class Add(val newFriends: List<IdFriend>) : FriendsAction() {
            override fun invoke(state: IdFriendsData?): IdFriendsData? {
                // Add and Remove leave the state null until a ResetTo has set one.
                val current = state ?: return null
                val ids = newFriends.map { it.account }
                // Existing entries whose account matches a new friend are dropped, and the new
                // ones are appended. For example, [A, B] plus [B'] gives [A, B'].
                val retainedFriends = current.friends.filter { !ids.contains(it.account) }
                return IdFriendsData(retainedFriends + newFriends, false)
            }
        }

        data class Remove(val account: IdSocialAccount) : FriendsAction() {
            override fun invoke(state: IdFriendsData?): IdFriendsData? {
                val current = state ?: return null
                return IdFriendsData(
                    current.friends.filter { it.account != account },
                    false
                )
            }
        }

        data class ResetTo(val friends: List<IdFriend>) : FriendsAction() {
            override fun invoke(state: IdFriendsData?): IdFriendsData? {
                return IdFriendsData(friends, true)
            }
        }
    }
}
