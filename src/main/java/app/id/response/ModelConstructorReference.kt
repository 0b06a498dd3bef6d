/*
 * Builds an AuthValidateResult from an untyped value that must be a JSONObject.
 */
package app.id.response

import accounts.AuthValidateResult
import org.json.JSONObject

object ModelConstructorReference : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = AuthValidateResult(p1 as JSONObject)
}
