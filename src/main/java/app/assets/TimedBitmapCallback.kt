package app.assets

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Internal helper to dispatch bitmap results with timing-based source inference.
 */
internal class TimedBitmapCallback(
    private val target: WeakImageTarget,
    private val startTime: Long
) : (ImageView, Bitmap) -> Unit {
    /**
     * Invokes the target callback, determining the image source based on load duration.
     */
    override fun invoke(view: ImageView, bitmap: Bitmap) {
        val elapsed = System.currentTimeMillis() - startTime
        // Loads under 100 ms count as local and skip the fade. For example, 40 ms gives
        // PERSISTENT_STORAGE and 400 ms gives EXTERNAL.
        val source = if (elapsed < 100) ImageSource.PERSISTENT_STORAGE else ImageSource.EXTERNAL
        target.setBitmap(bitmap, source)
    }
}
