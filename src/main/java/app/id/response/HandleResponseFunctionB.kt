package app.id.response

import org.json.JSONObject

/**
 * Checks a response with a SocialApi's handleResponse.
 */
class HandleResponseFunctionB(private val socialApi: SocialApi) : (JSONObject) -> JSONObject {
    override fun invoke(p1: JSONObject): JSONObject {
        socialApi.handleResponse(p1)
        // Returns the same object it was given, not whatever handleResponse produces.
        return p1
    }
}
