/*
 * Sets the stored view's start compound drawable to the given drawable, which may be null, and
 * clears the top, end and bottom slots.
 */
package account.ui

import android.graphics.drawable.BitmapDrawable
import com.sellerex.id.view.WidthAdjustingMultilineTextView

class CompoundDrawableSetter(
    private val view: WidthAdjustingMultilineTextView,
    private val drawable: BitmapDrawable?
) : (WidthAdjustingMultilineTextView) -> Unit {
    override fun invoke(view: WidthAdjustingMultilineTextView) {
        // The relative variant puts the drawable on the start side, so its side follows layout
        // direction; it uses the drawable's existing bounds.
        this.view.setCompoundDrawablesRelative(drawable, null, null, null)
    }
}
