/*
 * Extension helpers for RecyclerView lists: estimating the scroll offset, joining row groups with
 * separators, choosing corner rounding around DividerRow items, and smooth scrolling after layout.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

internal fun RecyclerView.estimatedScrollY(
    fallbackOffset: Int,
): Int {
    if ((adapter?.itemCount ?: 0) == 0) {
        return 0
    }

    // The offset can only be measured while position 0 is laid out. With top padding 16 and the
    // first item's top at -40, the result is 56. Otherwise the fallback is added to the padding.
    val firstVisible = findViewHolderForLayoutPosition(0)
    return if (firstVisible == null) {
        paddingTop + fallbackOffset
    } else {
        val viewTop = firstVisible.itemView.top
        max(0, paddingTop + (-viewTop))
    }
}

/**
 * For example, [[a,b],[c]] with separator s gives [a,b,s,c]; an empty group after the first still
 * gets its separator, so [[a],[],[b]] gives [a,s,s,b].
 */
internal fun <T> Iterable<List<T>>.intersperse(separator: T): List<T> {
    return flatMapIndexed { index, items ->
        if (index > 0) {
            listOf(separator) + items
        } else {
            items
        }
    }
}

internal fun List<ListItem>.roundBottomCorners(index: Int): Boolean {
    // The last-index check short-circuits first, so index + 1 is never read out of range.
    return index == lastIndex || this[index + 1] !is DividerRow
}

internal fun List<ListItem>.roundTopCorners(index: Int): Boolean {
    return index == 0 || this[index - 1] !is DividerRow
}

internal fun RecyclerView.smoothScrollToPositionAfterLayout(position: Int) {
    runAfterLayout {
        val scroller = CenteringScroller(context)
        scroller.targetPosition = position
        layoutManager?.startSmoothScroll(scroller)
    }
}
