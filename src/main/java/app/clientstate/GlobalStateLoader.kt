/*
 * Reads the JSON string stored under "data" in the GlobalState preferences and resets the store to
 * it; a missing or unparsable string falls back to a GlobalState built from an empty set.
 */
package app.clientstate

import accounts.GlobalState
import org.json.JSONException
import org.json.JSONObject

internal class GlobalStateLoader(private val self: GlobalStateStore) : () -> Unit {
    override fun invoke() {
        val domainObj = self.context.getSharedPreferences("GlobalState", 0)?.getString("data", null)?.let {
            try { GlobalState(JSONObject(it)) } catch (ex: JSONException) { null }
        } ?: GlobalState(emptySet())

        self.update(GlobalStateStore.StateAction.ResetTo(domainObj))
    }
}
