/*
 * Despite the name, this calls the SocialApi's handleResponseData and returns the reply's data
 * object.
 */
package app.id.response

import org.json.JSONObject

class ResponseHandlerReference(private val receiver: SocialApi) : (JSONObject) -> JSONObject {
    override fun invoke(p1: JSONObject): JSONObject = receiver.handleResponseData(p1)
}
