package app.id.response

import app.functional.FunctionReference
import accounts.AuthValidateResult
import function.UnaryFunction
import org.json.JSONObject

/**
 * Wraps the AuthValidateResult constructor as a one-argument function for the task chain.
 */
object ValidateResultParser :
  FunctionReference(1, AuthValidateResult::class, "<init>", "<init>(Lorg/json/JSONObject;)V", 0),
  UnaryFunction<JSONObject, AuthValidateResult> {
  override fun invoke(p1: JSONObject) = AuthValidateResult(p1)

}
