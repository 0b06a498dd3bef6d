package app.ui

import android.graphics.Bitmap
import java.nio.ByteBuffer

/**
 * Hands a loaded image's raw pixels to the host: the bytes, their count, the width and the
 * height, as ImageUtils.readPixels does for avatars (without the avatar background).
 */
internal class BitmapPixelsConsumer(private val callback: (ByteArray?, Int, Int, Int) -> Unit) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        val size = bitmap.rowBytes * bitmap.height
        val byteBuffer = ByteBuffer.allocate(size)
        bitmap.copyPixelsToBuffer(byteBuffer)
        callback(byteBuffer.array(), size, bitmap.width, bitmap.height)
    }
}
