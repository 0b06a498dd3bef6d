/*
 * Every item counts as the same item; content matches when the other's view type equals this
 * layout.
 */
package app.ui

import com.sellerex.id.R

data class DividerRow(val layoutResId: Int = R.layout.list_item_divider) : ListItem {

    override fun isSameItem(other: ListItem) = true

    override fun isContentSame(other: ListItem): Boolean {
        return other.viewType == layoutResId
    }

    override val viewType get() = layoutResId
}
