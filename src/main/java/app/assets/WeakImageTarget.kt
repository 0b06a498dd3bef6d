package app.assets

import android.graphics.Bitmap
import android.widget.ImageView
import java.lang.ref.WeakReference

/**
 * Shows loaded bitmaps in an [ImageView] that is only weakly referenced.
 */
internal class WeakImageTarget(
    private val imageRef: WeakReference<out ImageView>,
    private val fadeIn: Boolean
) : (Bitmap?, ImageSource) -> Unit {

    /**
     * Updates the bound [ImageView] with the provided [bitmap].
     *
     * @param bitmap The bitmap to display. If null, a placeholder is shown.
     * @param assetLocation The source of the image.
     */
    fun setBitmap(bitmap: Bitmap?, assetLocation: ImageSource) {
        // If the view has been collected, the result is dropped.
        val target = imageRef.get() ?: return
        // Ensure this target is still the active one for this view
        if (this !== ViewBindings.imageCallbacks[target]) return

        // A null bitmap shows the unknown user placeholder, whose target replaces this one in
        // imageCallbacks.
        if (bitmap != null) {
            target.setImageBitmap(bitmap)
            // Only slow network loads fade in. The view animates back to its existing alpha.
            if (fadeIn && assetLocation == ImageSource.EXTERNAL) {
                ViewBindings.fadeIn(target)
            }
        } else {
            // Show placeholder if bitmap is missing or failed to load
            ViewBindings.loadPlaceholder(target, null, fadeIn)
        }
    }

    /**
     * Same as [setBitmap].
     */
    override fun invoke(bitmap: Bitmap?, assetLocation: ImageSource) {
        setBitmap(bitmap, assetLocation)
    }
}
