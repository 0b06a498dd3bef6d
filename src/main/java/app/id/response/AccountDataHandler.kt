package app.id.response

import org.json.JSONObject

/**
 * Applies an AccountApi's handleResponseData to each response before parsing.
 */
internal class AccountDataHandler(private val receiver: AccountApi) : (JSONObject) -> JSONObject {
  override fun invoke(p1: JSONObject) = receiver.handleResponseData(p1)
}
