/*
 * Describes one list row for a connected system and its online flag, and tells the list diff which
 * rows match.
 */
package app.friends2

import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.IdConnectedSystem

data class GameRow(val connected: IdConnectedSystem, val online: Boolean) : ListItem {
    override val viewType: Int
        get() = layout
    private val layout = R.layout.fragment_public_profile_games_item
    /**
     * Rows count as the same only when both the connected system and the online flag are equal.
     */
    override fun isSameItem(other: ListItem): Boolean {
        return other is GameRow && other.connected == connected && other.online == online
    }

    /**
     * Content is compared on the connected system's system value alone.
     */
    override fun isContentSame(other: ListItem): Boolean {
        return other is GameRow && other.connected.system == connected.system
    }

}
