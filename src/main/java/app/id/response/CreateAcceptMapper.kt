package app.id.response

import app.functional.LambdaBase
import function.UnaryFunction
import org.json.JSONObject

/**
 * Ignores the response body and always yields true.
 */
object CreateAcceptMapper : LambdaBase(1), UnaryFunction<JSONObject, Boolean> {
  override fun invoke(p1: JSONObject) = true
}
