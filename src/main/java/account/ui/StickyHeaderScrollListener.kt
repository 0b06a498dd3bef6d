/*
 * Keeps a pinned section title in step with a scrolling region list. On each scroll it finds the
 * section header at or above the first visible row. It stores that header's position in the shared
 * IntRef, so the title text is reset only when the section changes. It then looks for the next
 * visible header overlapping the pinned one and moves the pinned header up by that overlap. The
 * pinned header is hidden when no row is visible, no header comes before the top row, or the
 * current section's own header row sits at the pinned position.
 */
package account.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class StickyHeaderScrollListener(
    val header: TextView,
    val sectionAdapter: RegionListDialogFragment.RegionAdapter,
    val sectionState: Ref.IntRef
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val topView = recyclerView.getChildAt(0)

        if (topView == null) {
            header.visibility = View.INVISIBLE
            return
        }

        val topJ = recyclerView.getChildAdapterPosition(topView)

        // -1 is RecyclerView.NO_POSITION, meaning this child has no adapter position.
        if (topJ == -1) {
            header.visibility = View.INVISIBLE
            return
        }

        var headerJ = -1

        // Nearest section header at or above the first visible item.
        for (j in topJ downTo 0) {
            // View type 0 marks a section header row.
            if (sectionAdapter.getItemViewType(j) == 0) {
                headerJ = j
                break
            }
        }

        if (headerJ < 0) {
            header.visibility = View.INVISIBLE
            return
        }

        if (headerJ != sectionState.element) {
            sectionState.element = headerJ
            val headerItem = sectionAdapter.getItem(headerJ) as? RegionListDialogFragment.RegionListItem.RegionHeaderItem
            header.text = headerItem?.title
        }

        var nextHeaderView: View? = null
        val headerBottom = header.bottom
        val margin = header.height

        // This holds the number of child views attached to the RecyclerView.
        val borderColor = recyclerView.childCount

        // A section header reaching the sticky header pushes it up.
        for (j in 0 until borderColor) {
            val v = recyclerView.getChildAt(j)
            val actualJ = recyclerView.getChildAdapterPosition(v)

            if (sectionAdapter.getItemViewType(actualJ) == 0) {
                // For a header whose top is below 0, the measured bottom counts as its top plus
                // the pinned header's height; for example, top 10 with height 40 gives 50.
                val childBottom = if (v.top > 0) v.bottom + margin - v.height else v.bottom

                // A header overlaps when its computed bottom passes the pinned header's bottom
                // while its top is at or above that bottom.
                if (childBottom > headerBottom && v.top <= headerBottom) {
                    if (actualJ == headerJ) {
                        header.visibility = View.INVISIBLE
                        return
                    }

                    nextHeaderView = v
                    break
                }
            }
        }

        val newY = if (nextHeaderView != null) {
            // Shifts the pinned header up so it ends where the next header begins; for example,
            // top 30 with height 40 gives -10.
            val bottomMargin = nextHeaderView.top
            (bottomMargin - margin)
        } else {
            0
        }

        header.visibility = View.VISIBLE
        header.translationY = newY.toFloat()
    }
}
