/*
 * Turns downloaded font bytes into a Typeface by saving them as a temporary asset and loading that
 * file from disk.
 */
package app.ui

import android.graphics.Typeface
import com.sellerex.id.SupercellId
import java.io.FileNotFoundException

internal class TypefaceLoader(private val url: String) : Function1<ByteArray, Typeface> {

    public override fun invoke(stream: ByteArray): Typeface {

        // The key is the URL's hash code, so the same URL always maps to the same asset key.
        val assetKey = url.hashCode().toString()

        SupercellId.getSharedServices().tempAssetStorage.saveAsset(assetKey, stream)

        val file = SupercellId.getSharedServices().tempAssetStorage.getAssetFile(assetKey) ?: throw FileNotFoundException("Could not get file for temporary asset downloaded from $url")

        val typeface = Typeface.createFromFile(file)

        // A result equal to the default typeface is treated as a failed parse and raises an error.
        if (typeface == Typeface.DEFAULT) {
            throw IllegalArgumentException("Could not parse file ${file.absolutePath} to Typeface")
        }

        return typeface
    }
}
