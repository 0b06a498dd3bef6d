/*
 * Singleton function that reads the required "friends" array; getJSONArray throws JSONException
 * when that key is absent.
 */
package app.id.response

import org.json.JSONArray
import org.json.JSONObject

internal object FriendsArrayExtractor : Function1<JSONObject, JSONArray> {
    override fun invoke(json: JSONObject): JSONArray = json.getJSONArray("friends")
}
