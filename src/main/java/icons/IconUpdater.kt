package icons

import android.graphics.drawable.Drawable
import android.widget.TextView

/** Puts the (already sized) icon at the start of the label once it has been laid out; null clears it. */
class IconUpdater(private val label: TextView, private val icon: Drawable?) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        label.setCompoundDrawablesRelative(icon, null, null, null)
    }
}
