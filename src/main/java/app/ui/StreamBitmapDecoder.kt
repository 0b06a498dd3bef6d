/*
 * A function object that decodes an InputStream into a Bitmap; BitmapFactory returns null for data
 * it cannot decode.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

internal object StreamBitmapDecoder : (InputStream) -> Bitmap? {
    override fun invoke(input: InputStream): Bitmap? =
        BitmapFactory.decodeStream(input)
}
