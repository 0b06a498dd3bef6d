package app.ui

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

/**
 * Loads an icon and applies it to [view] as a relative compound drawable.
 */
fun loadIconInto(view: TextView, url: String, bounds: Rect?) {
    // A weak reference keeps the pending load from holding the view. If the view has been
    // collected, the drawable is dropped.
    val weakView = WeakReference(view)
    SupercellId.getSharedServices().localAssets.loadDrawable(url) { drawable, _ ->
        weakView.get()?.applyDrawableToView(drawable, bounds)
    }
}

/**
 * Applies the given [drawable] as the start relative compound drawable of this [TextView].
 * When [rect] is given it becomes the drawable's bounds, otherwise the intrinsic bounds are used.
 */
fun TextView.applyDrawableToView(drawable: Drawable, rect: Rect?) {
    if (rect != null) {
        // setCompoundDrawablesRelative draws with the drawable's existing bounds, so the bounds
        // must be set first.
        drawable.bounds = rect
        runAfterLayout {
            setCompoundDrawablesRelative(drawable, null, null, null)
        }
    } else {
        runAfterLayout {
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        }
    }
}
