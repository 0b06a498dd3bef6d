/*
 * Row holding shop items: the same item only as a PassesRow with an equal list, and its content
 * matches any PassesRow.
 */
package app.gamelist.rows

import accounts.ShopItem
import app.ui.ListItem
import com.sellerex.id.R

data class PassesRow(val passes: List<ShopItem>) : ListItem {
    override fun isSameItem(other: ListItem): Boolean =
        when (other) {
            is PassesRow -> other.passes == passes
            else -> false
        }

    override fun isContentSame(other: ListItem) = other is PassesRow

    override val viewType = R.layout.fragment_game_list_passes
}
