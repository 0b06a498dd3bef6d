package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import java.util.Observable

/**
 * A RecyclerView adapter over [ListItem] rows; each row's view type is its layout, and subclasses
 * fill the inflated view in [bindItem].
 */
open class ItemAdapter(var items: List<ListItem>) : RecyclerView.Adapter<ItemAdapter.ListViewHolder>() {

    class ListViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /** The row this holder was last bound to. */
        var boundItem: ListItem? = null

        /** Kept by the binding code so a row can be refreshed when its data changes. */
        var observer: ((Observable?, Any?) -> Unit)? = null
    }

    open fun bindItem(holder: ListViewHolder, position: Int, item: ListItem) {}

    /** Rebinds every row, for data the rows read that lives outside the items. */
    fun notifyItemsChanged() = notifyItemRangeChanged(0, itemCount)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder =
        ListViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val item = items[position]
        holder.boundItem = item
        bindItem(holder, position, item)
    }
}
