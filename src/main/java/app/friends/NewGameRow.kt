/*
 * A list row holding one SystemLink; any two NewGameRow instances count as the same item,
 * differing in content only by game.
 */
package app.friends

import accounts.SystemLink
import app.ui.ListItem
import com.sellerex.id.R

data class NewGameRow(
    val game: SystemLink,
) : ListItem {
    override val viewType = R.layout.fragment_profile_list_item_new_game
    override fun isSameItem(other: ListItem) = other is NewGameRow

    override fun isContentSame(other: ListItem) = other is NewGameRow && other.game == game
}
