/*
 * Models one friend row in a profile list. The list matches rows by account to track identity, and
 * compares name, relationship type and mutual-friend count to decide whether to redraw.
 * withRelationship builds an updated copy, so a status change yields a row whose content differs.
 */
package app.friends2

import com.sellerex.id.R
import com.sellerex.id.model.IdPresenceStatus
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import app.ui.ListItem

data class FriendRow(val account: IdSocialAccount, val name: String?, val image: ProfileImage, val presence: IdPresenceStatus?, val relationship: IdRelationshipStatus, val mutualFriends: Int, val blockIncomingFriendRequests: Boolean) : ListItem {

    override val viewType: Int = R.layout.fragment_public_profile_list_item_friend

    override fun isContentSame(listItem: ListItem): Boolean {
        if (listItem !is FriendRow) return false

        // Relationship is compared by class only, so two statuses of one class count as equal.
        // Image, presence and request blocking never trigger a redraw.
        return name == listItem.name && relationship::class == listItem.relationship::class && mutualFriends == listItem.mutualFriends
    }

    override fun isSameItem(listItem: ListItem): Boolean = listItem is FriendRow && listItem.account == account

    companion object {
        @JvmStatic
        fun withRelationship(row: FriendRow, relationship: IdRelationshipStatus): FriendRow = FriendRow(row.account, row.name, row.image, row.presence, relationship, row.mutualFriends, row.blockIncomingFriendRequests)
    }
}
