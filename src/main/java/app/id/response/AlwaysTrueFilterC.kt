/*
 * Singleton predicate that accepts every JSONObject without reading any of its fields.
 */
package app.id.response

import kotlin.jvm.internal.Lambda
import org.json.JSONObject

object AlwaysTrueFilterC : Lambda<Boolean>(1), (JSONObject) -> Boolean {
    override fun invoke(it: JSONObject): Boolean {
        return true
    }
}
