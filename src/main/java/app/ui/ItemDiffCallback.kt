/*
 * Compares an old and a new row list for DiffUtil. isSameItem decides whether two positions hold
 * the same row, and DiffUtil asks isContentSame only for those pairs, to decide whether the row
 * needs rebinding.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback(private val oldItems: List<ListItem>, private val newItems: List<ListItem>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].isSameItem(newItems[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].isContentSame(newItems[newItemPosition])
}
