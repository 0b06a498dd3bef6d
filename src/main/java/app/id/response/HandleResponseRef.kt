/*
 * Calls ShopItemRequests.handleResponse on the JSON object for its checks, then passes that same
 * object on unchanged.
 */
package app.id.response

import org.json.JSONObject

internal class HandleResponseRef(private val receiver: ShopItemRequests) : Function1<JSONObject, JSONObject> {
    override fun invoke(json: JSONObject): JSONObject {
        receiver.handleResponse(json)
        return json
    }
}
