package app.ui

import android.content.res.Resources
import android.graphics.Bitmap
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

internal class RoundedAvatarApplier(
    private val index: Int,
    private val resources: Resources,
    private val onBitmap: (Any?, Any?) -> Any?,
    private val onFallback: (Any?, Any?) -> Any?
): (Any, Bitmap) -> Unit {

    override fun invoke(profile: Any, bitmap: Bitmap) {
        // isCircular crops the bitmap to a circle before it reaches onBitmap with the slot index.
        val drawable = RoundedBitmapDrawableFactory.create(resources, bitmap).apply {
            isCircular = true
        }

        onBitmap(index, drawable)
    }
}
