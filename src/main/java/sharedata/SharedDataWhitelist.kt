/*
 * Holds the map of trusted packages to certificate digests as a CompletableDeferred that callers
 * can await. Construction starts LoadWhitelistTask, which completes the map from stored
 * preferences or from the built-in default. Later calls to updateWhitelist replace a completed map
 * only when forced.
 */
package sharedata

import android.content.Context
import android.os.Build
import kotlinx.coroutines.CompletableDeferred
import app.ui.SingletonHolder
import app.ui.task
import org.json.JSONObject

internal class SharedDataWhitelist(context: Context) {
    val appContext = context.applicationContext
    var whitelist : CompletableDeferred<Map<String, String>> = CompletableDeferred()

    init {
        task(LoadWhitelistTask(this))
    }

    /**
     * Only keys with string values are kept, so {"a":"X","b":null,"c":5} yields {a=X}. If the
     * deferred is already complete, a new completed deferred is assigned, and anyone still holding
     * the old one keeps the old map.
     */
    fun updateWhitelist(json: JSONObject, force: Boolean) {
        synchronized(this) {
            // A known whitelist is only replaced when forced
            if (!whitelist.isCompleted || force) {
                val map = json.keys().asSequence().mapNotNull { key ->
                    (json.opt(key)?.takeUnless { it == JSONObject.NULL } as? String)?.let { key to it }
                }.toMap()
                if (!whitelist.complete(map)) {
                    whitelist = CompletableDeferred(map)
                }
            }
        }
    }

    class ClearLegacyPrefsTask(private val context: Context) : () -> Unit {
        override fun invoke() {
            // API 24 and up can delete the preferences file; older versions can only empty it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                context.deleteSharedPreferences("SharedDataWhitelist")
            else
                context.getSharedPreferences("SharedDataWhitelist", Context.MODE_PRIVATE)?.edit()?.let { it.clear(); it.apply() }
        }

    }

    /**
     * The default map's digests use the same colon-separated uppercase hex form that toHexString
     * produces, so verifySignature compares them as plain strings.
     */
    companion object : SingletonHolder<SharedDataWhitelist, Context>(::SharedDataWhitelist) {
        // Used when no whitelist has been stored
        @JvmField
        val defaultWhitelist = JSONObject(mapOf(
            "com.sellerex.brawlstars" to "73:1A:29:E8:0B:7C:A8:9C:7E:9B:39:D3:81:82:1E:E8:DC:CD:1B:04:56:78:2F:78:86:50:94:5E:7D:60:D8:D3",
            "com.sellerex.boombeach" to "4E:06:BD:0A:53:1F:FE:9E:17:53:C5:23:8E:50:EA:B8:5B:02:F1:78:14:C0:FA:25:65:38:2C:C0:23:D1:57:02",
            "com.sellerex.clashofclans" to "9E:A1:46:D9:35:C0:BE:2E:4B:57:63:96:E6:A5:E1:DE:6D:CB:69:A7:1A:F4:E4:17:B0:A5:B8:FE:8E:0D:4D:9C",
            "com.sellerex.clashroyale" to "59:EA:9D:ED:5F:79:29:8A:50:10:3D:25:44:97:CA:71:CA:80:33:24:92:C7:49:37:50:44:87:9B:8F:09:93:57",
            "com.sellerex.hayday" to "22:65:E9:01:9D:3E:0A:FC:1A:05:53:1D:14:F4:FF:53:46:A3:23:F7:ED:D1:F7:22:16:71:B7:64:C0:CC:1B:AB",
            "com.sellerex.clashquest" to "15:A7:20:59:96:51:FB:1D:9F:A6:4F:58:5B:C9:58:85:A1:33:53:7B:85:9B:6C:2A:C9:E8:EF:51:39:FD:F6:D1"
        ))

        fun clearStoredWhitelist(context: Context) {
            task(ClearLegacyPrefsTask(context))
        }
    }
}
