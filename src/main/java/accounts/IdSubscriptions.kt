/*
 * Reads a user's email marketing settings from JSON. SubscriptionsParser.parse reads the overall
 * permission flag and turns each entry of the marketing_scope_consents array into a Scope through
 * ScopeParser.parse.
 */
package accounts

import org.json.JSONObject

data class IdSubscriptions(
    val hasEmailMarketingPermission: Boolean,
    val marketingScopeConsents: List<Scope>
) {

    data class Scope(
        val id: String,
        val localizedName: String,
        val hasConsent: Boolean
    ) {
        override fun toString(): String = "Scope(id=$id, localizedName=$localizedName, hasConsent=$hasConsent)"

        companion object ScopeParser {

            fun parse(json: JSONObject) = Scope(
                json.getString("scope_id"),
                json.getString("scope_localized_name"),
                json.getBoolean("scope_consent")
            )
        }
    }

    companion object SubscriptionsParser {

        /**
         * If either key is missing or has the wrong type, org.json throws a JSONException. An
         * empty array gives an empty scope list.
         */
        fun parse(json: JSONObject): IdSubscriptions {
            val rawScopes = json.getJSONArray("marketing_scope_consents")
            val subscription = json.getBoolean("email_marketing_permission")
            // Keeps the JSON array order, so scopes appear in the same order as in the input.
            val scopes = (0 until rawScopes.length())
                .map { rawScopes.getJSONObject(it) }
                .map { Scope.parse(it) }

            return IdSubscriptions(subscription, scopes)
        }
    }
}
