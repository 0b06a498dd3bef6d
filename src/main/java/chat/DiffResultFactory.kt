package chat

import androidx.recyclerview.widget.DiffUtil
import app.ui.ItemDiffCallback
import app.ui.ListItem
import app.ui.RowDiffUtilResult

class DiffResultFactory(val oldList: List<ListItem>?, val newList: List<ListItem>?) : () -> RowDiffUtilResult
{
    // Null lists are diffed as empty, but oldRows and newRows keep the null values passed in, for
    // the completion check.
    override fun invoke(): RowDiffUtilResult {
        return RowDiffUtilResult(
            oldRows = oldList,
            newRows = newList,
            result = DiffUtil.calculateDiff(ItemDiffCallback(
                oldList = oldList ?: listOf(),
                newList = newList ?: listOf(),
            ))
        )
    }
}
