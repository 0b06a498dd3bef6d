/*
 * Singleton function that returns the required "item" object and throws JSONException when it is
 * missing.
 */
package app.id.response

import org.json.JSONObject

internal object ItemObjectExtractor : Function1<JSONObject, JSONObject> {
    override fun invoke(json: JSONObject): JSONObject = json.getJSONObject("item")
}
