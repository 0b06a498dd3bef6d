/*
 * Manages localized image assets and strings. It picks a screen-density bucket and loads drawables
 * through a cache, trying a language-specific variant first. It serves translated strings,
 * registers string listeners, and tracks asset hashes against an expected set. Hashes persist in
 * private shared preferences, and the init task reloads the ones whose files still exist.
 */
package app.assets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import app.ui.MainThreadUtil.runOnMainThread
import app.ui.task
import com.sellerex.id.SupercellId
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

internal class LocalAssets(context: Context) {

    val context = context.applicationContext
    val localAssets = ConcurrentHashMap<String, String>()
    /**
     * Set by the init task once stored hashes are merged. Until then saveLocalAssets only adds
     * entries, so it cannot erase stored hashes that have not been read yet.
     */
    @Volatile
    private var storedHashesLoaded = false
    var expectedHashes: Map<String, String> = emptyMap()

    val density: Density = this.context.resources.run {
        val target = displayMetrics.densityDpi
        // Take the first density bucket that is at least the screen density,
        // or the last bucket if none of them is big enough.
        Density.values().firstOrNull { it.dpi >= target }
            ?: Density.values().last()
    }

    val drawableLoader = object : AssetCache<Drawable>(context.applicationContext) {
        private val directoryName = "Android/${density.directoryName}"

        override fun decode(assetName: String, data: InputStream): Drawable {
            val typedValue = TypedValue()
            // Tagging the stream with the bucket's dpi lets the drawable scale from that density
            // to the screen's.
            typedValue.density = density.dpi
            return Drawable.createFromResourceStream(this@LocalAssets.context.resources, typedValue, data, assetName) ?:
                    throw IOException("Failed to parse $assetName")
        }
        override val dirName get() = directoryName
    }

    val translations = TranslationStore(this.context)
    val hashStore = AudioFolder(this.context)
    val pathStore = PathStore(this.context)

    fun clear() {
        drawableLoader.cache.clear()
    }

    /**
     * Tries a language variant first: for "logo.png" with language "de" it looks for
     * "logo.de.png". A cached variant is delivered alone. Otherwise a cached default is delivered
     * at once, and the loader still runs whenever a variant name exists. Names rejected by
     * validateImageAssetName are ignored.
     */
    fun loadDrawable(assetName: String, callback: ((Drawable, ImageSource) -> Unit)?) {
        val language = SupercellId.getSharedServices().localAssets.language.lowercase(Locale.ENGLISH)
        if (validateImageAssetName(assetName)) {
            var altAssetName: String? = null
            val firstDotIndex = assetName.indexOf(".")
            // The dot must be neither first nor last, so names like ".png" or "logo." get no
            // variant.
            if (firstDotIndex > 0 && firstDotIndex < assetName.lastIndex) {
                altAssetName = "${assetName.substring(0, firstDotIndex)}.$language.${assetName.substring(firstDotIndex + 1)}"
                if (!validateImageAssetName(altAssetName)) {
                    altAssetName = null
                }
            }
            val altAsset = altAssetName?.let { drawableLoader.cache[it] }
            if (altAsset != null) {
                runOnMainThread { callback?.invoke(altAsset, ImageSource.CACHE) }
            } else {
                val defaultAsset = drawableLoader.cache[assetName]
                if (defaultAsset != null) {
                    runOnMainThread { callback?.invoke(defaultAsset, ImageSource.CACHE) }
                    if (altAssetName == null) {
                        return
                    }
                }
                task { drawableLoader.load(altAssetName, callback, assetName) }
            }
        }
    }

    val language: String
        get() = translations.language ?: "en"

    /**
     * Names whose recorded hash differs from the expected one, including names that have no
     * recorded hash.
     */
    val changedAssetNames: List<String>
        get() = expectedHashes.entries.filter {
            localAssets[it.key] != it.value
        }.map(Map.Entry<String, String>::key)

    /**
     * Delivers the current text at once on the main thread, or an empty string for an unknown key.
     * Only keys with no override are registered for later updates, under a lock on the listener
     * map. The set ignores duplicate listeners.
     */
    fun observeString(key: String, listener: (String) -> Unit) {
        val override = translations.overrides[key]
        val text = override ?: translations.defaults[key] ?: ""
        runOnMainThread { listener.invoke(text) }
        if (override == null) {
            synchronized(translations.listeners) {
                if (!translations.listeners.containsKey(key)) {
                    translations.listeners[key] = mutableSetOf(listener)
                } else {
                    translations.listeners[key]!!.add(listener)
                }
            }
        }
    }

    fun getDefaultString(key: String) = translations.defaults[key]
    fun getString(key: String) = translations.overrides[key] ?: translations.defaults[key]

    fun saveLocalAssets() {
        val preferences = context.getSharedPreferences(LOCAL_ASSETS_PREFERENCES, Context.MODE_PRIVATE)
        preferences.edit().run {
            // Once the stored hashes have been read, clearing first means that names no longer in
            // localAssets also leave the preferences.
            if (storedHashesLoaded) {
                clear()
            }
            for (entry in localAssets) {
                putString(entry.key, entry.value)
            }
            apply()
        }
    }

    /**
     * The hash is stored and saved even when it does not match the expected one.
     */
    fun recordHash(assetName: String, hash: String) {
        val expected = expectedHashes[assetName]
        if (expected == null || expected != hash) {
            "Calculated hash for asset $assetName is $hash, should be $expected"
        }
        localAssets[assetName] = hash
        saveLocalAssets()
    }

    /**
     * With no expected hashes every name passes. Otherwise the density-qualified path, such as
     * /Android/<bucket>/logo.png, must be a known key.
     */
    fun validateImageAssetName(assetName: String): Boolean {
        return "/Android/${density.directoryName}/$assetName".let {
            expectedHashes.isEmpty() || expectedHashes.containsKey(it)
        }
    }

    init {
        // Runs in the background and keeps only stored hashes whose file still exists under the
        // cache subfolder. putIfAbsent keeps any hash recorded in the meantime.
        task {
            val hashes = this@LocalAssets.context.getSharedPreferences(LOCAL_ASSETS_PREFERENCES, Context.MODE_PRIVATE)
                .all
                .mapValues { it.value as String }
                .filter { entry ->
                    this@LocalAssets.context.cacheDir?.let { File(it, "supercellid") }
                        ?.let { File(it, entry.key).exists() } ?: false
                }
            hashes.forEach { (key, value) -> localAssets.putIfAbsent(key, value) }
            storedHashesLoaded = true
        }
    }

    companion object {
        private const val LOCAL_ASSETS_PREFERENCES = "SupercellIdLocalAssetHashes"
    }
}
