/*
 * Function object that delegates a JSON response to ShopItemRequests.handleResponseData and
 * returns that call's result.
 */
package app.id.response

import org.json.JSONObject

internal class HandleResponseDataRef2(private val receiver: ShopItemRequests) : Function1<JSONObject, JSONObject> {
    override fun invoke(json: JSONObject): JSONObject = receiver.handleResponseData(json)
}
