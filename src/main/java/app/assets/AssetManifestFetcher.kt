/*
 * Downloads a manifest token over HTTPS, checks it with JwtVerifier.verify, and then decodes its
 * payload whether or not that check passed. From RemoteAssets it takes the images for the device
 * density, the translations for the current or fallback language, and the audio and video entries,
 * and merges them into assets.expectedHashes, which then prunes the drawable cache. A conf section
 * replaces the remote configuration. Only a verified manifest may update and persist the shared
 * data whitelist. It runs as a suspend function and throws when no payload can be decoded.
 */
package app.assets

import android.content.Context
import android.net.TrafficStats
import android.util.Base64
import app.ui.RegionConfigFlattener
import app.ui.SettingsReader
import com.sellerex.id.SupercellId
import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import org.json.JSONObject
import sharedata.SharedDataWhitelist
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * Downloads the remote asset manifest and applies it to the local assets, the remote
 * configuration and, when the manifest verifies, the shared data whitelist.
 */
internal class AssetManifestFetcher(
    private val state: JwtVerifier,
    private val manifestUrl: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Tags this thread's socket traffic so TrafficStats counts it under that tag.
        TrafficStats.setThreadStatsTag(0x2710)
        val downloadURL = URL(manifestUrl)
        val connection = downloadURL.openConnection() as HttpsURLConnection
        // Turns off caching so each run reads the current manifest.
        connection.useCaches = false
        val jwt = connection.inputStream.bufferedReader().use { it.readText() }
        // A failed check is only recorded here; parsing goes on, and the flag just gates the
        // whitelist update further down.
        val verified = try {
            JwtVerifier.verify(state, jwt)
            true
        } catch (e: Exception) {
            false
        }
        // The payload is the second, URL-safe base64 encoded part of the token
        val json: JSONObject? = try {
            // A token without a dot gives no payload, so json stays null and the else branch
            // throws; base64 or JSON errors also give null.
            jwt.split('.').getOrNull(1)?.let { payload ->
                val decodedBytes = Base64.decode(payload, Base64.URL_SAFE)
                JSONObject(String(decodedBytes, Charsets.UTF_8))
            }
        } catch (e: Exception) {
            null
        }
        if (json != null) {
            val assets = SupercellId.getSharedServices().localAssets
            // getJSONObject throws JSONException when RemoteAssets is absent, and the exception
            // escapes invoke.
            val remoteAssets = json.getJSONObject("RemoteAssets")
            val newAndroidAssets = remoteAssets.optJSONObject("Android")
            val newImages = newAndroidAssets?.optJSONObject(assets.density.directoryName)
                ?.entries { key -> "/Android/${assets.density.directoryName}/$key" }
            val localizations = remoteAssets.optJSONObject("Localizations")
            val language = assets.translations.language
                ?.takeIf { localizations?.keys()?.asSequence()?.contains(it) ?: false } ?: "en"
            assets.translations.changeLanguage(language, null)
            val newTranslations = localizations?.optJSONObject(language)
                ?.entries { key -> "/Localizations/$language/$key" }
            val newSounds = newAndroidAssets?.optJSONObject("Audio")?.entries { key -> "/${assets.hashStore.subdirectory}/$key" }
            val newVideos = newAndroidAssets?.optJSONObject("Video")?.entries { key -> "/${assets.pathStore.subdirectory}/$key" }
            // Paths from all four sources go into one map, and a later putAll overwrites an equal
            // path.
            assets.expectedHashes = mutableMapOf<String, String>().apply {
                newImages?.let { putAll(it) }
                newTranslations?.let { putAll(it) }
                newSounds?.let { putAll(it) }
                newVideos?.let { putAll(it) }
            }
            // Drop cached entries that the manifest no longer expects
            val drawableLoader = assets.drawableLoader
            synchronized(drawableLoader.cache) {
                // filterNot first copies the stale keys into a list, so the removals do not change
                // the key set while it is being walked.
                drawableLoader.cache.keys
                    .filterNot { key -> key in assets.expectedHashes }
                    .forEach { drawableLoader.cache.remove(it) }
            }
            val conf = json.optJSONObject("conf")
            if (conf != null) {
                // A JSONException while flattening still installs a SettingsReader built from
                // null.
                SupercellId.setRemoteConfiguration(try {
                    SettingsReader(
                        RegionConfigFlattener().flattenConfig(conf)
                    )
                } catch (e: JSONException) {
                    SettingsReader(null)
                })
            }
            if (verified) {
                val androidWhitelist = json.optJSONObject("androidWhitelist")
                if (androidWhitelist != null) {
                    val whitelist = SharedDataWhitelist.get(
                        SupercellId.weakContext?.get() ?: return
                    )
                    whitelist.updateWhitelist(androidWhitelist, true)
                    // After applying the whitelist, this stores its raw JSON under Whitelist in
                    // private preferences.
                    whitelist.appContext.getSharedPreferences("SharedDataWhitelist", Context.MODE_PRIVATE)
                        ?.edit()?.putString("Whitelist", androidWhitelist.toString())?.apply()
                }
            }
        } else {
            throw Exception("Could not parse manifest $jwt")
        }
    }
}

/**
 * Maps every key of this object to the path built by [path], paired with the key's string value.
 */
private inline fun JSONObject.entries(path: (String) -> String): Map<String, String>? =
    keys()?.asSequence()?.associate { key -> path(key) to getString(key) }
