package app.id.response

import accounts.IdSubscriptions
import org.json.JSONObject

/**
 * Parses an IdSubscriptions.Scope with the shared ScopeParser.
 */
class IdSubscriptionsScopeParser : (JSONObject) -> IdSubscriptions.Scope {
    override fun invoke(p1: JSONObject): IdSubscriptions.Scope {
        return IdSubscriptions.Scope.parse(p1)
    }
}
