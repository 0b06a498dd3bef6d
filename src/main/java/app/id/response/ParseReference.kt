/*
 * Parses an untyped JSONObject value with AccountToken's shared parser.
 */
package app.id.response

import accounts.AccountToken
import org.json.JSONObject

class ParseReference : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = AccountToken.parser.parse(p1 as JSONObject)
}
