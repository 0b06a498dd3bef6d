/*
 * Singleton list item with the top layout as its view type; it matches only itself.
 */
package app.ui

import com.sellerex.id.R

object TopListItem : ListItem {

    override val viewType: Int = R.layout.list_item_top

    override fun isSameItem(other: ListItem) = this == other

    override fun isContentSame(other: ListItem) = this == other
}
