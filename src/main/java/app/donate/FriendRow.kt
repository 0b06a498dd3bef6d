package app.donate

import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage

/** A friend on the donate screen, with the name the friend plays the game under, if known. */
data class FriendRow(
    val scid: String,
    val name: String?,
    val image: ProfileImage,
    val relationship: IdRelationshipStatus,
    val gameNickname: String?
) : ListItem {
    override fun isSameItem(other: ListItem) = other is FriendRow && other.scid == scid

    override fun isContentSame(other: ListItem) = other == this

    override val viewType = R.layout.fragment_donate_friend
}
