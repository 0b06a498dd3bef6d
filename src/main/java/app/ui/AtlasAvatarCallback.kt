/*
 * Crops one avatar out of a loaded atlas image and hands its pixels, with that avatar's background
 * colors, to the parent loader's callback.
 */
package app.ui

import android.graphics.drawable.Drawable
import app.assets.ImageSource

internal class AtlasAvatarCallback(
	private val parent: AvatarPortraitLoader,
	private val index: Int,
	private val avatar: Avatar,
) : Function2<Drawable, ImageSource, Unit> {

	public override fun invoke(drawable: Drawable, imageSource: ImageSource) {

		val bitmap = ImageUtils.cropAtlasRegion(drawable, index, 10, 90, 90) ?: run {

			// A failed crop still answers the callback, with null and three zeros.
			parent.callback(null, 0, 0, 0)

			return
		}

		ImageUtils.readPixels(bitmap, avatar.background.startColor, avatar.background.endColor, parent.callback)
	}
}
