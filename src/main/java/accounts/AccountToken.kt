/*
 * Models account tokens read from JSON: TokenParser returns a BoundToken, which also carries
 * bindToken, when that key exists, and otherwise a ScidToken.
 */
package accounts

import org.json.JSONObject

internal sealed class AccountToken(
    val token: String
) {
    internal class BoundToken(json: JSONObject): AccountToken(json.getString("scidToken")) {
        val bindToken: String = json.getString("bindToken")
    }

    internal class ScidToken(token: String): AccountToken(token)

    internal class TokenParser {
        fun parse(json: JSONObject): AccountToken {
            return when {
                // The bindToken key alone picks the subtype, and getString throws JSONException if
                // scidToken is missing.
                json.has("bindToken") -> BoundToken(json)
                else -> ScidToken(json.getString("scidToken"))
            }
        }
    }
    companion object {
        val parser = TokenParser()
    }
}
