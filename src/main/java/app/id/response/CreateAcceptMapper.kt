/*
 * Maps any create reply to true, ignoring its JSON content.
 */
package app.id.response

import org.json.JSONObject

object CreateAcceptMapper : (JSONObject) -> Boolean {
  override fun invoke(p1: JSONObject) = true
}
