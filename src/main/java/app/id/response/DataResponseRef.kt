/*
 * Function object that passes a JSON response to SocialApi.handleResponseData and returns that
 * call's result.
 */
package app.id.response

import org.json.JSONObject

internal class DataResponseRef(private val receiver: SocialApi) : Function1<JSONObject, JSONObject> {
    override fun invoke(json: JSONObject): JSONObject = receiver.handleResponseData(json)
}
