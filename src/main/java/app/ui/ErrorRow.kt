/*
 * A list row that shows a NormalizedError: two rows are the same item when their errors are equal,
 * and any two error rows count as having the same content.
 */
package app.ui

import com.sellerex.id.R
import com.sellerex.id.util.NormalizedError

data class ErrorRow(val error: NormalizedError) : ListItem {
    override val viewType: Int
        get() = R.layout.list_item_error

    override fun isSameItem(other: ListItem): Boolean = other is ErrorRow && error == other.error
    override fun isContentSame(other: ListItem): Boolean = other is ErrorRow
}
