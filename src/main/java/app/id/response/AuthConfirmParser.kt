/*
 * Turns a confirmed account-creation reply into an AccountToken.BoundToken.
 */
package app.id.response

import accounts.AccountToken
import org.json.JSONObject

internal object AuthConfirmParser : (JSONObject) -> AccountToken.BoundToken {
  override fun invoke(p1: JSONObject) = AccountToken.BoundToken(p1)
}
