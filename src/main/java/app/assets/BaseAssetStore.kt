/*
 * Stores named assets as files in a folder per subclass, inside a fixed subfolder of the cache
 * directory. saveAsset resolves the path through getAssetFile and getCacheFile.
 */
package app.assets

import android.content.Context
import java.io.File
import java.io.IOException

internal abstract class BaseAssetStore(
    val context: Context
) {
    abstract val subdirectory: String

    fun getCacheFile(context: Context):File? {
        return context.cacheDir?.let { cache ->
            File(cache, "supercellid")
        }?.let { subdir ->
            File(subdir, this.subdirectory)
        }
    }

    fun getAssetFile(assetName: String): File? {
        return getCacheFile(this.context)?.let { File(it, assetName) }
    }

    /**
     * Returns true only when every byte was written. A write IOException deletes the partial file
     * and yields false, as do a missing cache directory and a folder that cannot be created.
     */
    fun saveAsset(assetName: String, data: ByteArray): Boolean {
        return getAssetFile(assetName)?.let {
            val directory = it.parentFile
            when {
                directory == null -> false
                directory.isDirectory || directory.mkdirs() -> {
                    try {
                        it.writeBytes(data)
                        return true
                    } catch (e: IOException) {
                        it.delete()
                        e.message
                    }
                    false
                }
                else -> false
            }
        } ?: false
    }
}
