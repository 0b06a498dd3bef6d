package app.id.response

import org.json.JSONObject

/**
 * Applies a SessionApi's handleResponseData, usable wherever a JSONObject-to-JSONObject
 * function is expected.
 */
class HandleResponseDataRef(private val receiver: SessionApi) : (JSONObject) -> JSONObject {
  override fun invoke(p1: JSONObject) = receiver.handleResponseData(p1)
}
