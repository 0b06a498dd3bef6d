package app.id.response

import app.functional.LambdaBase
import function.UnaryFunction
import org.json.JSONObject

/**
 * Ignores the login response body; any value reaching it maps to true.
 */
object LoginAcceptMapper : LambdaBase(1), UnaryFunction<JSONObject, Boolean> {
  override fun invoke(p1: JSONObject) = true
}
