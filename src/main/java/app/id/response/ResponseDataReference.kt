/*
 * Calls an AccountApi's handleResponseData on an untyped value that must be a JSONObject.
 */
package app.id.response

import org.json.JSONObject

internal class ResponseDataReference(private val receiver: AccountApi) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = receiver.handleResponseData(p1 as JSONObject)
}
