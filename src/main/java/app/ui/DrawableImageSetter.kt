/*
 * Shows a bitmap drawable in the view after ImageUtils.applyGradient and clears the view for any
 * other drawable; a null view makes both cases do nothing.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.assets.ImageSource

class DrawableImageSetter(val imageView: ImageView?) : (Drawable, ImageSource) -> Unit {
    override fun invoke(drawable: Drawable, source: ImageSource) {
        if (drawable is BitmapDrawable) {
            imageView?.setImageBitmap(ImageUtils.applyGradient(drawable.bitmap, 0xFFE9E9E9.toInt(), 0xFFE9E9E9.toInt()))
        } else imageView?.setImageDrawable(null)
    }
}
