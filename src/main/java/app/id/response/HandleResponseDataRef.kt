package app.id.response

import app.functional.FunctionReference
import function.UnaryFunction
import org.json.JSONObject

/**
 * Bound reference to a SessionApi's extractData, usable wherever a JSONObject-to-JSONObject
 * function is expected.
 */
class HandleResponseDataRef(receiver: SessionApi) :
  FunctionReference(1, receiver, SessionApi::class, "handleResponseData", "handleResponseData(Lorg/json/JSONObject;)Lorg/json/JSONObject;", 0),
  UnaryFunction<JSONObject, JSONObject> {
  override fun invoke(p1: JSONObject) = (receiver as SessionApi).extractData(p1)

}
