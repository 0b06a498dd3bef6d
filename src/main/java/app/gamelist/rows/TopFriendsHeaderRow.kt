/*
 * Singleton header row for top friends whose identity and content checks both pass only for this
 * same object.
 */
package app.gamelist.rows

import app.ui.ListItem
import com.sellerex.id.R

object TopFriendsHeaderRow : ListItem {
    override val viewType = R.layout.fragment_game_list_top_friends_header

    override fun isSameItem(other: ListItem) = this == other

    override fun isContentSame(other: ListItem) = this == other
}
