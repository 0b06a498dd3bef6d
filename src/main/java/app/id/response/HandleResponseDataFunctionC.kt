package app.id.response

import org.json.JSONObject

/**
 * Applies SessionApi.handleResponseData; its invoke returns the handler's own result,
 * not the input object.
 */
class HandleResponseDataFunctionC(private val sessionApi: SessionApi) : (JSONObject) -> JSONObject {
    override fun invoke(p1: JSONObject): JSONObject {
        return sessionApi.handleResponseData(p1)
    }
}
