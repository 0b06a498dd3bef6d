package app.id.response

import accounts.IdSubscriptions
import org.json.JSONObject

/**
 * Forwards the JSON to the shared SubscriptionsParser and returns the IdSubscriptions result.
 */
class SubscriptionsParserRef : (JSONObject) -> IdSubscriptions {
  override fun invoke(p1: JSONObject) = IdSubscriptions.parse(p1)
}
