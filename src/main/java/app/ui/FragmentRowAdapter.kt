package app.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import com.android.billingclient.api.ScreenHelpers

/**
 * An [ItemAdapter] bound to a [Fragment] which computes list diffs in the background.
 */
open class FragmentRowAdapter<F : Fragment>(
    val fragment: F,
    data: List<ListItem>
) : ItemAdapter(data) {
    /**
     * Results are applied only if the rows still match the snapshot taken when the diff was
     * submitted.
     */
    val differ: AsyncLoader<RowDiffResult> = AsyncLoader(
        onSuccess = {
            if (this.items != it.oldRows) {
                // the rows changed after this diff was started, so the result is stale and ignored
                return@AsyncLoader
            }
            this.items = it.newRows ?: emptyList()
            it.result.dispatchUpdatesTo(this)
        },
        onFail = {
            ScreenHelpers.mainActivity(fragment)?.showErrorDialog(it, null)
        }
    )

    fun submitList(list: List<ListItem>?) {
        // This snapshot lets onSuccess detect rows that changed while the diff was computing. A
        // null list is diffed as an empty one.
        val oldRows = this.items
        differ.load(task {
            val differRes = DiffUtil.calculateDiff(ItemDiffCallback(oldRows ?: emptyList(), list ?: emptyList()))
            return@task RowDiffResult(oldRows, list, differRes)
        })
    }
}
