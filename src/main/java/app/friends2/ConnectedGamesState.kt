/*
 * Builds, on invocation, a diff result that replaces the given rows with a single error row, and
 * hands over the old rows, the new rows and the computed diff.
 */
package app.friends2

import androidx.recyclerview.widget.DiffUtil
import app.ui.ErrorRow
import app.ui.ItemDiffCallback
import app.ui.ListItem
import app.ui.RowDiffResult
import com.sellerex.id.util.NormalizedError

class ConnectedGamesState(val error: NormalizedError, val systems: List<ListItem>?) :
    () -> RowDiffResult {
    override fun invoke(): RowDiffResult {
        val items = listOf(ErrorRow(error))
        // A null systems list is diffed as empty, so the diff holds only the one error row.
        return RowDiffResult(systems, items, DiffUtil.calculateDiff(ItemDiffCallback(systems.orEmpty(), items)))
    }
}
