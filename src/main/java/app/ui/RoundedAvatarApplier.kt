/*
 * Turns a loaded bitmap into a circular RoundedBitmapDrawable built with the given resources and
 * hands it to onBitmap together with index.
 */
package app.ui

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

internal class RoundedAvatarApplier(
    private val index: Int,
    private val resources: Resources,
    private val onBitmap: (Int, Drawable?) -> Unit,
    private val onFallback: (Int, String?) -> Unit
): (Any, Bitmap) -> Unit {

    override fun invoke(profile: Any, bitmap: Bitmap) {
        val drawable = RoundedBitmapDrawableFactory.create(resources, bitmap).apply {
            isCircular = true
        }

        onBitmap(index, drawable)
    }
}
