/*
 * Draws a loaded avatar into a weakly held ImageView, combining the drawable with the avatar's
 * name and background gradient colours. If that bitmap cannot be built, it shows the placeholder
 * instead.
 */
package app.assets

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.ui.Avatar
import app.ui.ImageUtils
import java.lang.ref.WeakReference

internal class AvatarImageCallback(
    private val weakRef: WeakReference<ImageView>,
    private val avatar: Avatar,
    private val animate: Boolean
) : (Drawable, ImageSource) -> Unit {
    override fun invoke(drawable: Drawable, source: ImageSource) {
        val v = weakRef.get()
        // Does nothing if the view was collected or another callback is now registered for it, so
        // a late result cannot overwrite a newer request.
        if (v != null && this == ViewBindings.imageCallbacks[v]) {
            val name = avatar.name
            val background = avatar.background
            val createAvatarBitmap =
                ImageUtils.createAvatarBitmap(drawable, name, background.startColor, background.endColor)
            if (createAvatarBitmap != null) {
                v.setImageBitmap(createAvatarBitmap)
                // Only results that arrived externally fade in; cache hits appear at once.
                if (animate && source === ImageSource.EXTERNAL) {
                    ViewBindings.fadeIn(v)
                }

                return
            }

            ViewBindings.loadPlaceholder(v, null, animate)
        }
    }
}
