package app.id.response

import org.json.JSONObject

/**
 * Forwards a JSON response to SocialApi.handleResponseData, returning its result.
 */
internal class DataResponseRef(private val receiver: SocialApi) : Function1<JSONObject, Any> {
    override fun invoke(json: JSONObject): Any = receiver.handleResponseData(json)
}
