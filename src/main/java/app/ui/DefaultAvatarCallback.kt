/*
 * Reads the pixels of a loaded drawable with the default background colors and passes them to the
 * parent loader's callback.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.assets.ImageSource

internal class DefaultAvatarCallback(private val parent: AvatarPortraitLoader) : Function2<Drawable, ImageSource, Unit> {

	public override fun invoke(drawable: Drawable, source: ImageSource) {

		// Only a BitmapDrawable gives a bitmap; any other drawable reports null and zeros.
		val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: run {
			parent.callback(null, 0, 0, 0)

			return
		}

		ImageUtils.readPixels(bitmap, Avatar.defaultBackground.startColor, Avatar.defaultBackground.endColor, parent.callback)
	}
}
