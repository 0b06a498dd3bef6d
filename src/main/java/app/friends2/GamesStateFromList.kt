/*
 * Builds, on invocation, a diff result that diffs the given rows against an empty list and passes
 * no new rows; a null list counts as empty.
 */
package app.friends2

import androidx.recyclerview.widget.DiffUtil
import app.ui.ItemDiffCallback
import app.ui.ListItem
import app.ui.RowDiffResult

class GamesStateFromList(val systems: List<ListItem>?) : () -> RowDiffResult {
    override fun invoke(): RowDiffResult {
        return RowDiffResult(systems, null, DiffUtil.calculateDiff(ItemDiffCallback(systems.orEmpty(), emptyList())))
    }
}
