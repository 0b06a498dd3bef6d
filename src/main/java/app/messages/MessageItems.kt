package app.messages

import accounts.FacebookFriend
import accounts.ItemStatus
import accounts.ShopItem
import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.IdRelationshipStatus
import java.util.Date

/** A received donation in the messages list. */
data class DonationItem(val shopItem: ShopItem) : ListItem {
    override val viewType: Int = R.layout.list_item_friend_message

    /** When the donation was received; null when the item is no longer a received donation. */
    fun timestamp(): Date? = (shopItem.status as? ItemStatus.DonationReceived)?.timestamp

    override fun isSameItem(other: ListItem) = other is DonationItem && other.shopItem.id == shopItem.id

    override fun isContentSame(other: ListItem) = other == this
}

/** A friend request in the messages list. */
data class FriendRequestItem(val friend: FacebookFriend, val acquaintance: IdRelationshipStatus.Acquaintance) : ListItem {
    override val viewType: Int = R.layout.list_item_friend_message

    override fun isSameItem(other: ListItem) = other is FriendRequestItem && other.friend.account == friend.account

    override fun isContentSame(other: ListItem) = other == this
}

/** Newest donation first. */
class DonationItemComparator : Comparator<DonationItem> {
    override fun compare(a: DonationItem, b: DonationItem) = compareValues(b.timestamp(), a.timestamp())
}

/** Newest request first. */
class FriendRequestItemComparator : Comparator<FriendRequestItem> {
    override fun compare(a: FriendRequestItem, b: FriendRequestItem) = b.acquaintance.timestamp.compareTo(a.acquaintance.timestamp)
}
