/*
 * Renders an avatar from the received atlas drawable, using the entry's name and its background
 * start and end colors through ImageUtils, then hands the BitmapDrawable to owner.callback under
 * index.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

internal class AvatarDrawableCreator(
    private val owner: PortraitLoader,
    private val entry: Avatar,
    private val index: Int
) : (Drawable, Any) -> Unit {

    override fun invoke(avatarAtlas: Drawable, imageSource: Any) {
        val drawable = BitmapDrawable(
            owner.resources,
            ImageUtils.createAvatarBitmap(avatarAtlas, entry.name, entry.background.startColor, entry.background.endColor)
        )
        owner.callback.invoke(index, drawable)
    }
}
