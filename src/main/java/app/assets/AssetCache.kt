/*
 * Keeps decoded assets of type T in memory, stores their raw bytes in a per-subclass directory
 * under the app cache directory, and delivers assets to receivers that registered while the asset
 * was missing. Subclasses supply decode and dirName, and both readFromDisk and store turn bytes
 * into T through decode. When an asset with waiting receivers is stored, its bytes are decoded,
 * put in cache and handed to notifyListeners. notifyListeners runs every receiver on the main
 * thread. In this class the listeners map is read and changed only while holding its own lock.
 */
package app.assets

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

abstract class AssetCache<T : Any>(val context: Context) {
    companion object {
        @JvmField
        val locator = DirectoryProvider()

        @JvmStatic
        fun readFromDisk(assetCache: AssetCache<*>, assetName: String): Any? {
            var result: Any? = null

            val f = assetCache.fileFor(assetName)
            if (f?.isFile == true) {
                FileInputStream(f).use { stream ->
                    result = assetCache.decode(assetName, stream)
                }
            }

            return result
        }
    }

    /**
     * store fills this before it notifies receivers, so a receiver that looks here finds the asset
     * already present.
     */
    val cache: ConcurrentHashMap<String, T>

    // Receivers waiting for an asset, keyed by asset name.
    var listeners: LinkedHashMap<String, MutableSet<MissingAssetData<*>>>

    /**
     * Subdirectory that fileFor places between the shared root and the asset name.
     */
    abstract val dirName: String?

    init {
        this.cache = ConcurrentHashMap()
        this.listeners = LinkedHashMap()
    }

    /**
     * Called on the file stream by readFromDisk and on the in-memory bytes by store, so it must
     * work from the stream alone.
     */
    abstract fun decode(assetName: String, stream: InputStream): T

    fun notifyListeners(assetName: String, value: T) {
        synchronized(this.listeners) {
            // This is the same set object held in the map, so clearing it below empties the entry
            // but leaves the key in place.
            val listeners = this.listeners[assetName]
            if (!listeners.isNullOrEmpty()) {
                val mainLooper = Looper.getMainLooper()
                // On the main thread, receivers run synchronously before the set is cleared.
                if (Looper.myLooper() == mainLooper) {
                    for (missingAssetData in listeners) {
                        (missingAssetData.receiver as (Any?, ImageSource) -> Unit).invoke(value, ImageSource.EXTERNAL)
                    }
                } else {
                    val handler = Handler(mainLooper)
                    for (missingAssetData in listeners) {
                        // Off the main thread, each receiver is posted to the main looper. The
                        // lambda captures its entry, so clearing the set afterwards does not
                        // cancel delivery.
                        handler.post { (missingAssetData.receiver as (Any?, ImageSource) -> Unit).invoke(value, ImageSource.EXTERNAL) }
                    }
                }

                // An entry whose localizedAssetName matches is also removed from the set under its
                // assetName, so it is not delivered again from there. The entries are collected
                // first because that other set can be the one being iterated.
                val list = mutableListOf<MissingAssetData<*>>()
                for (missingAssetData in listeners) {
                    if (missingAssetData.localizedAssetName == assetName) {
                        list.add(missingAssetData)
                    }
                }

                for (missingAssetData in list) {
                    this.listeners[missingAssetData.assetName]?.remove(missingAssetData)
                }

                listeners.clear()
            }
        }
    }

    /**
     * Delivers the asset under [key], else the one under [fallbackKey], from memory or disk, and
     * waits for the missing ones (see ResourceRequest).
     */
    fun load(key: String?, callback: ((T, ImageSource) -> Unit)?, fallbackKey: String) {
        @Suppress("UNCHECKED_CAST")
        ResourceRequest(this as AssetCache<Any>, key, { value, source -> callback?.invoke(value as T, source) }, fallbackKey, null)()
    }

    fun fileFor(assetName: String): File? {
        val file = locator.resolve(context)
        // The path is the shared root, then dirName, then assetName. The result is null when the
        // context yields no cache directory.
        return if (file != null) File(file, "$dirName/$assetName") else null
    }

    @Throws(IOException::class)
    fun store(assetName: String, data: ByteArray): Boolean {
        try {
            val file = this.fileFor(assetName)
            // Returns false when the file has no parent or the parent directory cannot be created.
            return file?.parentFile?.let { parent ->
                if (parent.isDirectory || parent.mkdirs()) {
                    try {
                        file.writeBytes(data)
                        return true
                    } catch (iOException: IOException) {
                        // The partial file is removed so that a later readFromDisk does not find
                        // truncated bytes, then the error is rethrown.
                        file.delete()
                        throw iOException
                    }
                }

                false
            } ?: false
        } finally {
            // Runs whether the write succeeded, returned false or threw. Waiting receivers
            // therefore get the asset from the in-memory bytes even without a disk copy.
            val hasListeners = synchronized(this.listeners) {
                this.listeners.containsKey(assetName)
            }

            if (hasListeners) {
                val asset = decode(assetName, ByteArrayInputStream(data))
                cache.put(assetName, asset)
                notifyListeners(assetName, asset)
            }
        }
    }

    data class MissingAssetData<C>(val localizedAssetName: String?, val assetName: String, val receiver: C)

    class DirectoryProvider {
        /**
         * Returns null if the context has no cache directory.
         */
        fun resolve(context: Context): File? {
            val file = context.cacheDir
            return if (file != null) File(file, "supercellid") else null
        }
    }
}
