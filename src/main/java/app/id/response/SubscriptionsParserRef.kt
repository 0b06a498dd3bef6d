package app.id.response

import app.functional.FunctionReference
import accounts.IdSubscriptions
import function.UnaryFunction
import org.json.JSONObject

/**
 * Bound to the shared SubscriptionsParser. invoke forwards the JSON to its parse and returns the
 * IdSubscriptions result.
 */
class SubscriptionsParserRef : FunctionReference(
  1, IdSubscriptions.SubscriptionsParser, IdSubscriptions.SubscriptionsParser::class, "parse",
  "parse(Lorg/json/JSONObject;)Lcom/sellerex/id/model/IdSubscriptions;", 0
), UnaryFunction<JSONObject, IdSubscriptions> {
  override fun invoke(p1: JSONObject) = (receiver as IdSubscriptions.SubscriptionsParser).parse(p1)
}
