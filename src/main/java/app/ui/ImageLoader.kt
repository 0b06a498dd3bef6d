package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Downloads remote images, fonts and data; bitmaps and fonts are kept in soft caches by URL.
 */
object ImageLoader {

    val bitmapCache = SoftReferenceCache { url -> getData(url, true, StreamBitmapDecoder).then(BitmapValidator) }

    val decodedBitmapCache = SoftReferenceCache { url ->
        getData(url, true, ReadBytesReference).then { BitmapFactory.decodeByteArray(it, 0, it.size) }.then(BitmapValidator2)
    }

    val typefaceCache = SoftReferenceCache { url -> getData(url, true, ReadBytesReference).then(TypefaceLoader(url)) }

    /**
     * Reads the response of url with parser on the IO dispatcher.
     */
    fun <T> getData(url: String, useCaches: Boolean, parser: (InputStream) -> T): Deferred<T> =
        GlobalScope.async(Dispatchers.IO) {
            val connection = URL(url).openConnection()
            connection.useCaches = useCaches
            connection.getInputStream().use(parser)
        }

    fun loadBitmap(url: String): Deferred<out Bitmap> = bitmapCache.get(url)

    fun loadDecodedBitmap(url: String): Deferred<out Bitmap> = decodedBitmapCache.get(url)

    fun getFont(url: String): Deferred<out Typeface> = typefaceCache.get(url)
}
