/*
 * Singleton header row: counts as the same item as any row, but content matches only another
 * HeaderRow.
 */
package app.gamelist.rows

import app.ui.ListItem
import com.sellerex.id.R

object HeaderRow : ListItem {
    override val viewType = R.layout.fragment_game_list_header

    override fun isSameItem(other: ListItem) = true

    override fun isContentSame(other: ListItem) = other is HeaderRow
}
