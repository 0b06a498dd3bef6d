/*
 * A single list item for the add-friend header row; every header matches, and its content matches
 * only itself.
 */
package app.friends

import app.ui.ListItem
import com.sellerex.id.R

object FriendAddHeaderItem : ListItem {
    override fun isSameItem(other: ListItem) = true

    override fun isContentSame(other: ListItem) = other == this

    override val viewType: Int get() = layoutId

    val layoutId = R.layout.fragment_profile_list_item_friend_add
}
