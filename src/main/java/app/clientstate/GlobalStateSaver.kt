/*
 * Writes the state as a JSON object with one field, hiddenSharedAccounts, an array of the set's
 * entries, under "data" in the GlobalState preferences that GlobalStateLoader reads.
 */
package app.clientstate

import accounts.GlobalState
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

internal class GlobalStateSaver(private val self: GlobalStateStore, private val value: GlobalState) : () -> Int {
    override fun invoke(): Int {
        val prefs = self.context.getSharedPreferences("GlobalState", 0)

        val editor = prefs.edit()

        val obj = JSONObject().apply {
            val hiddenAccounts = JSONArray().apply {
                for(a in value.hiddenSharedAccounts) {
                    put(a)
                }
            }
            put("hiddenSharedAccounts", hiddenAccounts)
        }
        editor.putString("data", obj.toString())
        // apply() returns before the disk write finishes, so the log line only confirms the edit
        // was queued.
        editor.apply()
        return Log.d("GlobalStateStorage", "saved to persistent storage")
    }
}
