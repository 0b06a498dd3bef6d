/*
 * Singleton list row for the Facebook warning; both comparisons are true only for this same
 * object.
 */
package zenlelin

import app.ui.ListItem
import com.sellerex.id.R

internal object FbWarningRow : ListItem {

    override fun isSameItem(other: ListItem): Boolean = other == this

    override fun isContentSame(other: ListItem): Boolean = other == this

    override val viewType: Int = R.layout.fragment_ingame_friends_list_item_fb_warning
}
