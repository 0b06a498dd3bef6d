package app.friends

import accounts.SystemLink
import app.ui.ListItem
import com.sellerex.id.R

/**
 * Represents a game item row in the application's list adapter.
 * It serves as the data model, links to the appropriate layout,
 * and determines when two rows represent the same item and when
 * their content has changed.
 */
data class GameRow(
    val game: SystemLink,
) : ListItem {

    // The view type is resolved at build-time to an integer ID.
    override val viewType: Int = R.layout.fragment_profile_list_item_game

    /**
     * Checks if this GameRow represents the same logical item as another ListItem.
     * This is based on comparing the unique game ID.
     */
    override fun isSameItem(other: ListItem): Boolean =
        other is GameRow && other.game.name == game.name

    /**
     * Checks if the content of this GameRow is the same as another ListItem
     * by comparing the games for equality.
     */
    override fun isContentSame(other: ListItem): Boolean =
        other is GameRow && other.game == game
}
