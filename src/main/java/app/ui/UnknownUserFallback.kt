/*
 * On failure, loads the bundled unknown-user image and reports its pixels with the default
 * background colors; a non-bitmap drawable gives the callback null and zeros.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.assets.ImageSource
import com.sellerex.id.SupercellId

internal class UnknownUserFallback(private val callback: (ByteArray?, Int, Int, Int) -> Unit) : Function1<Exception, Unit> {

    override operator fun invoke(t: Exception) {

        // The exception is not inspected, so every failure leads to the same fallback image.
        SupercellId.getSharedServices().localAssets.loadDrawable("unknown_user.png", object : Function2<Drawable, ImageSource, Unit> {

            public override fun invoke(drawable: Drawable, imageSource: ImageSource) {

                val unknownUserFallbackBitmap = (drawable as? BitmapDrawable)?.bitmap ?: run {
                    callback(null, 0, 0, 0)
                    return
                }

                // This is the same call DefaultAvatarCallback makes, so the caller receives the
                // fallback in the same form as a default avatar.
                ImageUtils.readPixels(unknownUserFallbackBitmap, Avatar.defaultBackground.startColor, Avatar.defaultBackground.endColor, callback)
            }
        })
    }
}
