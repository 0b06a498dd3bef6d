package app.friends

import android.graphics.Bitmap
import kotlin.jvm.internal.Lambda

/**
 * A lambda that scales the captured bitmap to a square whose side is the largest
 * power of two not greater than the bitmap's width.
 */
class ScaledBitmapProvider(private val bitmap: Bitmap) : Lambda<Bitmap>(0),
    () -> Bitmap {

    override fun invoke(): Bitmap {
        // Calculate the largest power-of-two dimension that is less than or equal to the bitmap's width.
        // Integer.highestOneBit() gives the largest power of two for a given integer.
        val size = Integer.highestOneBit(bitmap.width)

        // Scales the original 'bitmap' to a new square bitmap of size 'size' x 'size'.
        return Bitmap.createScaledBitmap(bitmap, size, size, true)
    }
}
