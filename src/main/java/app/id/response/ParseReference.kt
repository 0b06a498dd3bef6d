package app.id.response

import accounts.IdSystemConnection
import org.json.JSONObject

class ParseReference : (Any?) -> Any? {
    /**
     * Input must be a JSONObject; any other value throws ClassCastException before parsing.
     */
    override fun invoke(p1: Any?): Any? = IdSystemConnection.parse(p1 as JSONObject)
}
