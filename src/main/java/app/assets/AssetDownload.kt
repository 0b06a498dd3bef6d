package app.assets

import com.sellerex.id.SupercellId
import java.io.File
import java.security.MessageDigest

/**
 * One asset of a download batch: [assetName] is its manifest path ("/Android/<density>/x.png",
 * "/Localizations/<language>/x.json", "/Android/Audio/x.mp3", ...) fetched from [url]. When the
 * last download of the batch ends, [callback] is called.
 */
internal class AssetDownload(
    val url: String,
    val assetName: String,
    private val manifest: JwtVerifier,
    private val callback: (Boolean) -> Unit
) {

    /**
     * Writes the data where the stores read it, under <cache dir>/supercellid plus the manifest
     * path, and records its hash. Images go through the drawable cache so waiting views get them.
     */
    fun save(data: ByteArray) {
        val assets = SupercellId.getSharedServices().localAssets
        val imagePrefix = "/${assets.drawableLoader.dirName}/"
        // A failed write leaves the asset changed, and the batch still finishes.
        val saved = runCatching {
            if (assetName.startsWith(imagePrefix)) {
                assets.drawableLoader.store(assetName.removePrefix(imagePrefix), data)
            } else {
                assets.context.cacheDir?.let { File(it, "supercellid$assetName") }?.let { file ->
                    val parent = file.parentFile
                    if (parent != null && (parent.isDirectory || parent.mkdirs())) {
                        file.writeBytes(data)
                        true
                    } else false
                } ?: false
            }
        }.getOrDefault(false)
        if (saved) {
            assets.recordHash(assetName, MessageDigest.getInstance("SHA-1").digest(data).joinToString("") { "%02x".format(it) })
            // New texts of the current language replace the loaded ones.
            val language = assets.translations.language
            if (language != null && assetName.startsWith("/Localizations/$language/")) {
                assets.translations.changeLanguage(language, assets.translations.overrides)
            }
        }
        finish()
    }

    fun finish() {
        val last = synchronized(manifest) { --manifest.pendingDownloads <= 0 }
        if (last) callback(true)
    }
}
