/*
 * Singleton function that ignores its JSON input and always returns true.
 */
package app.id.response

import org.json.JSONObject

internal object TrueResponseMapper2 : Function1<JSONObject, Boolean> {
    override fun invoke(json: JSONObject): Boolean = true
}
