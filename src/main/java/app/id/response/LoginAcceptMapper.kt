/*
 * Maps any login reply to true, ignoring its JSON content.
 */
package app.id.response

import org.json.JSONObject

object LoginAcceptMapper : (JSONObject) -> Boolean {
  override fun invoke(p1: JSONObject) = true
}
