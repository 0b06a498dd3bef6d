package app.assets

import android.widget.ImageView

/**
 * Reports a failed load to a [WeakImageTarget].
 */
internal class CacheFallbackCallback(
    private val target: WeakImageTarget
) : (ImageView, Exception) -> Unit {
    /**
     * Invokes the target callback to set a null bitmap with [ImageSource.CACHE] source.
     */
    override fun invoke(view: ImageView, error: Exception) {
        // A null bitmap makes the target show the unknown user placeholder.
        target.setBitmap(null, ImageSource.CACHE)
    }
}
