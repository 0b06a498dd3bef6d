/*
 * Callback object that hands a loaded drawable to the owner's callback under its slot index and
 * ignores the image source.
 */
package app.ui

import android.graphics.drawable.Drawable
import app.assets.ImageSource

class DrawableSetter(
    val owner: PortraitLoader,
    val index: Int
) : (Drawable, ImageSource) -> Unit {
    override fun invoke(drawable: Drawable, imageSource: ImageSource) {
        owner.callback(index, drawable)
    }
}
