/*
 * Wraps a login validation reply in a new AuthValidateResult.
 */
package app.id.response

import accounts.AuthValidateResult
import org.json.JSONObject

object ValidateResultParser : (JSONObject) -> AuthValidateResult {
  override fun invoke(p1: JSONObject) = AuthValidateResult(p1)
}
