package avatars

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.view.AvatarEditView.AnimationDirection

/**
 * A horizontal picker row of the profile image editors: one selected item at a time. A tap selects
 * the item and reports it with the side the new choice comes from (the right for an item after the
 * selected one, the left for one before it).
 */
abstract class AvatarPickerAdapter<T>(private val onClick: (T, AnimationDirection) -> Unit) :
    RecyclerView.Adapter<AvatarPickerAdapter.ItemHolder>() {

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.avatarPickerImage)
    }

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var selectedIndex = -1

    /** Marks the item at [index] as selected; -1 selects nothing. */
    fun select(index: Int) {
        val previous = selectedIndex
        selectedIndex = index
        if (previous in items.indices) notifyItemChanged(previous)
        if (index in items.indices) notifyItemChanged(index)
    }

    abstract fun bindImage(image: ImageView, item: T)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_avatar_picker, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        bindImage(holder.image, item)
        holder.itemView.isSelected = position == selectedIndex
        holder.itemView.alpha = if (position == selectedIndex) 1f else 0.6f
        holder.itemView.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index !in items.indices) return@setOnClickListener
            val direction = when {
                selectedIndex < 0 || index == selectedIndex -> AnimationDirection.NONE
                index > selectedIndex -> AnimationDirection.FROM_RIGHT
                else -> AnimationDirection.FROM_LEFT
            }
            select(index)
            onClick(items[index], direction)
        }
    }
}
