/*
 * Takes a loaded image, copies its bitmap into a new BitmapDrawable with bounds set to the
 * friend-list game icon size, and passes it to the callback; an image that is not a BitmapDrawable
 * never reaches the callback.
 */
package com.sellerex.id.ui.invitefriends.friends

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.assets.ImageSource
import com.sellerex.id.R
import java.lang.ref.WeakReference

/** Copies a loaded bitmap into a drawable sized as a game icon and hands it to the callback. */
class GameIconLoader(
    private val contextRef: WeakReference<Context>,
    private val callback: (BitmapDrawable) -> Unit
) : (Drawable, ImageSource) -> Unit {

    override fun invoke(loaded: Drawable, source: ImageSource) {
        // If the context has already been garbage-collected, nothing happens and the callback is
        // not called.
        contextRef.get()?.let { context: Context ->
            val drawable = (loaded as? BitmapDrawable)?.let {
                BitmapDrawable(context.resources, it.bitmap)
            }
            val size = context.resources.getDimensionPixelSize(R.dimen.friend_list_game_icon_size)
            drawable?.bounds = Rect(0, 0, size, size)

            drawable?.let { callback(it) }
        }
    }
}
