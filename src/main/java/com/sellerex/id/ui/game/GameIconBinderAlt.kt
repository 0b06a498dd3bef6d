/*
 * Places a finished drawable in the gameIconView of the captured view, checked through a weakly
 * held view holder.
 */
package com.sellerex.id.ui.game

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.ui.ItemAdapter
import app.ui.ListItem
import com.sellerex.id.R
import java.lang.ref.WeakReference

class GameIconBinderAlt(
    private val item: ListItem,
    private val view: View,
    private val fragmentRef: WeakReference<ItemAdapter.ListViewHolder>,
) : (Drawable) -> Unit {
    override fun invoke(bitmapDrawable: Drawable) {
        // Once the holder has been cleared from the reference, the call ends silently.
        val frag = fragmentRef.get() ?: return
        // Only a holder still bound to the same item gets the image, since a different bound item
        // means the row now shows something else.
        if (frag.boundItem == item) {
            view.findViewById<ImageView>(R.id.gameIconView).setImageDrawable(bitmapDrawable)
        }
    }
}
