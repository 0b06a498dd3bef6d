/*
 * Shows a loaded bitmap in a weakly held ImageView after passing it through
 * ImageUtils.applyGradient. Any drawable that is not a BitmapDrawable clears the view instead.
 */
package app.assets

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.ui.ImageUtils
import java.lang.ref.WeakReference

class BitmapCallback(private val weakRef: WeakReference<ImageView>, private val animate: Boolean) :
    (Drawable, ImageSource) -> Unit {
    override fun invoke(drawable: Drawable, source: ImageSource) {
        val v: ImageView? = this.weakRef.get()
        // Ignores results for a collected view or for one now bound to a different callback.
        if (v != null && this == ViewBindings.imageCallbacks[v]) {
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                // The same value is used for both ends of the gradient.
                val color = -1447447
                val gradient: Bitmap = ImageUtils.applyGradient(bitmap, color, color)
                v.setImageBitmap(gradient)
                // Cache hits are shown without the fade.
                if (this.animate && source == ImageSource.EXTERNAL) {
                    ViewBindings.fadeIn(v)
                }
            } else {
                v.setImageDrawable(null as Drawable?)
            }
        }
    }
}
