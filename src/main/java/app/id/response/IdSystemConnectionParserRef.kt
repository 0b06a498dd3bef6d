package app.id.response

import accounts.AccountToken
import org.json.JSONObject

/**
 * Forwards the response JSON to the shared TokenParser and returns the resulting AccountToken.
 */
internal class IdSystemConnectionParserRef : (JSONObject) -> AccountToken {
  override fun invoke(p1: JSONObject) = AccountToken.parser.parse(p1)
}
