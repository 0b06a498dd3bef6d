/*
 * Turns a loaded drawable into a game icon by wrapping its bitmap in a new BitmapDrawable with the
 * context's resources, giving it square bounds of the friend-list icon size and passing it to the
 * callback.
 */
package app.friends

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.assets.ImageSource
import kotlin.jvm.internal.Lambda
import com.sellerex.id.R
import java.lang.ref.WeakReference

class GameIconResizer(private val contextRef: WeakReference<Context>, private val callback: (BitmapDrawable) -> Unit) : Lambda<Unit>(2), (Drawable, ImageSource) -> Unit {
    override fun invoke(drawable: Drawable, imageSource: ImageSource) {
        val context = contextRef.get()
        if (context != null) {
            // A drawable that is not a BitmapDrawable yields null, so the callback is skipped.
            val resizedDrawable = (drawable as? BitmapDrawable)?.let {
                BitmapDrawable(context.resources, it.bitmap)
            }
            val size = context.resources.getDimensionPixelSize(R.dimen.friend_list_game_icon_size)
            // A 48 px dimension, for example, gives bounds (0, 0, 48, 48) whatever the bitmap's
            // own size.
            resizedDrawable?.setBounds(Rect(0, 0, size, size))
            if (resizedDrawable != null) {
                callback.invoke(resizedDrawable)
            }
        }
    }
}
