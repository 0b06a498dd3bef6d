/*
 * Singleton function that returns the required "items" array and throws JSONException when it is
 * missing.
 */
package app.id.response

import org.json.JSONArray
import org.json.JSONObject

internal object ItemsArrayExtractor : Function1<JSONObject, JSONArray> {
    override fun invoke(json: JSONObject): JSONArray = json.getJSONArray("items")
}
