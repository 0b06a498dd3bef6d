/*
 * When invoked, computes a DiffUtil diff between two row lists, treating a null list as empty. It
 * returns the diff together with both original lists, so a receiver can check whether the old list
 * is still current.
 */
package chat

import androidx.recyclerview.widget.DiffUtil
import app.ui.ItemDiffCallback
import app.ui.ListItem
import app.ui.RowDiffResult

class DiffResultFactory(val oldList: List<ListItem>?, val newList: List<ListItem>?) : () -> RowDiffResult
{
    override fun invoke(): RowDiffResult {
        return RowDiffResult(
            oldRows = oldList,
            newRows = newList,
            result = DiffUtil.calculateDiff(ItemDiffCallback(
                oldItems = oldList ?: listOf(),
                newItems = newList ?: listOf(),
            ))
        )
    }
}
