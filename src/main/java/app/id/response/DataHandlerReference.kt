/*
 * Wraps a SocialApi's handleResponseData as a function over JSON.
 */
package app.id.response

import org.json.JSONObject

class DataHandlerReference(private val receiver: SocialApi) : (JSONObject) -> JSONObject {
    override fun invoke(p1: JSONObject): JSONObject = receiver.handleResponseData(p1)
}
