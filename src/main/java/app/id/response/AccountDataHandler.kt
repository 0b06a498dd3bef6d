package app.id.response

import app.functional.FunctionReference
import function.UnaryFunction
import org.json.JSONObject

/**
 * Bound reference to an AccountApi's extractData, applied to each response before parsing.
 */
class AccountDataHandler(receiver: AccountApi) : FunctionReference(
  1, receiver, AccountApi::class, "handleResponseData",
  "handleResponseData(Lorg/json/JSONObject;)Lorg/json/JSONObject;", 0
), UnaryFunction<JSONObject, JSONObject> {
  override fun invoke(p1: JSONObject)= (receiver as AccountApi).extractData(p1)
}
