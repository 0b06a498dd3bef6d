/*
 * A list row identified by its nullable message key; its layout resource doubles as view type, and
 * any two such rows count as equal content.
 */
package app.ui

import androidx.annotation.LayoutRes
import com.sellerex.id.R

data class MessageRow(
    val messageKey: String?,
) : ListItem {
    @LayoutRes
    val layoutRes: Int = R.layout.list_item_message

    override val viewType: Int
        get() = layoutRes

    override fun isSameItem(other: ListItem): Boolean =
        other is MessageRow && messageKey == other.messageKey

    override fun isContentSame(other: ListItem): Boolean = other is MessageRow
}
