/*
 * Singleton banner row: counts as the same item as any row, but content matches only another
 * BannerRow.
 */
package app.gamelist.rows

import app.ui.ListItem
import com.sellerex.id.R

object BannerRow : ListItem {
    override val viewType = R.layout.fragment_game_list_banner

    override fun isSameItem(other: ListItem) = true

    override fun isContentSame(other: ListItem) = other is BannerRow
}
