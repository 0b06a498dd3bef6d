/*
 * List row for the add-all button, identified by its friend count and existence flag.
 */
package zenlelin

import app.ui.ListItem
import com.sellerex.id.R

internal data class AddAllRow(
    val friendsCount: Int,
    val friendsDidExist: Boolean
) : ListItem {

    override fun isSameItem(other: ListItem): Boolean {
        if (other !is AddAllRow) {
            return false
        }

        return friendsCount == other.friendsCount &&
                friendsDidExist == other.friendsDidExist
    }

    /**
     * Any two AddAllRow items count as equal content; isSameItem already tells them apart.
     */
    override fun isContentSame(other: ListItem): Boolean = other is AddAllRow

    override val viewType: Int = R.layout.fragment_ingame_friends_list_item_invite_all
}
