package app.id.response

import accounts.IdSubscriptions
import org.json.JSONObject

/**
 * Parses IdSubscriptions with the shared SubscriptionsParser.
 */
class IdSubscriptionsParser : (JSONObject) -> IdSubscriptions {
    override fun invoke(p1: JSONObject): IdSubscriptions {
        return IdSubscriptions.parse(p1)
    }
}
