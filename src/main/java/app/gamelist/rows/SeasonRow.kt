/*
 * Row for an optional season: the same item only as a SeasonRow with an equal season, two nulls
 * included, and its content matches any SeasonRow.
 */
package app.gamelist.rows

import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.IdSeason

data class SeasonRow(val season: IdSeason?) : ListItem {
    override fun isSameItem(other: ListItem): Boolean =
        when (other) {
            is SeasonRow -> other.season == season
            else -> false
        }

    override fun isContentSame(other: ListItem) = other is SeasonRow

    override val viewType = R.layout.fragment_game_list_season
}
