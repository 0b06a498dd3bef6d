package app.id.response

import org.json.JSONObject

class DataHandlerReference(private val receiver: SocialApi) : (Any?) -> Any? {
    /**
     * Unwraps the "data" object, throwing ApiError when "ok" is false.
     */
    override fun invoke(p1: Any?): Any? = receiver.handleResponseData(p1 as JSONObject)
}
