/*
 * Reads the stored whitelist JSON from private preferences and passes it to the owner without
 * forcing, so a forced update made earlier is kept; a missing entry or unparsable JSON falls back
 * to the default whitelist.
 */
package sharedata

import android.content.Context
import org.json.JSONException
import org.json.JSONObject

internal class LoadWhitelistTask(private val owner: SharedDataWhitelist) : () -> Unit {
    override fun invoke() {
        val whitelist = owner.appContext.getSharedPreferences("SharedDataWhitelist", Context.MODE_PRIVATE)?.getString("Whitelist", null)?.let {
            try {
                JSONObject(it)
            } catch (exception: JSONException) {
                null
            }
        }
        owner.updateWhitelist(whitelist ?: SharedDataWhitelist.defaultWhitelist, false)
    }
}
