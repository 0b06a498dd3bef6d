/*
 * Sets a RecyclerView's top padding to itemPosition pixels, saving and restoring the layout
 * manager state around it so the scroll position is kept.
 */
package app.messages

import app.ui.setPaddingTop
import androidx.recyclerview.widget.RecyclerView

class RestoreScrollRunnable(
    private val recyclerView: RecyclerView,
    private val itemPosition: Int
) : Runnable {
    override fun run() {
        val scrollState = recyclerView.layoutManager?.onSaveInstanceState()
        recyclerView.setPaddingTop(itemPosition)
        recyclerView.layoutManager?.onRestoreInstanceState(scrollState)
    }
}
