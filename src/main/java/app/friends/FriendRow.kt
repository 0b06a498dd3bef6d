/*
 * Wraps one friend as a list row. Two rows match as the same item by account and as equal content
 * by name, image and status. The status is derived on each read from the friend's relationship and
 * presence.
 */
package app.friends

import accounts.FacebookFriend
import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.IdRelationshipStatus

data class FriendRow(val friend: FacebookFriend) : ListItem {

    /**
     * The view type is the row's layout id, so rows that share a layout share a view type.
     */
    override val viewType: Int
        get() = layoutId
    val layoutId = R.layout.fragment_profile_list_item_friend

    /**
     * Matching by account alone means a changed name, image or presence counts as a content change
     * of the same row, not as a new row.
     */
    override fun isSameItem(other: ListItem): Boolean {
        if (other !is FriendRow) return false
        return other.friend.account == friend.account
    }

    /**
     * Status is compared as a derived value, so a friend who starts or stops playing, or switches
     * system or username, is treated as changed even when name and image stay the same.
     */
    override fun isContentSame(other: ListItem): Boolean {
        if (other !is FriendRow) return false
        return friend.name == other.friend.name &&
                friend.image == other.friend.image &&
                status == other.status
    }

    /**
     * Pending, Playing and Offline are the three states the row binding switches on.
     */
    sealed class Status2 {
        object Pending : Status2()
        data class Playing(val system: String, val username: String?) : Status2()
        object Offline : Status2()
    }

    /**
     * Recomputed on every access. A Friends relationship with presence gives Playing with that
     * presence's system and username, and without presence gives Offline. Every other
     * relationship, such as an open request, gives Pending.
     */
    val status: Status2
        get() {
            return when (friend.relationship) {
                is IdRelationshipStatus.Acquaintance.Friends -> {
                    val presence = friend.presence
                    if (presence != null)
                        Status2.Playing(
                            presence.system,
                            presence.username
                        )
                    else
                        Status2.Offline
                }

                else -> {
                    Status2.Pending
                }
            }
        }
}
