package app.id.response

import org.json.JSONObject

class ResponseHandlerReference(private val receiver: SocialApi) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = receiver.handleResponseData(p1 as JSONObject)
}
