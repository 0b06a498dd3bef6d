package app.id.response

import app.functional.FunctionReference
import com.sellerex.id.model.IdSystemConnection
import function.UnaryFunction
import org.json.JSONObject

/**
 * Bound to the shared TokenParser. Each call forwards the response JSON to its parse and returns
 * the resulting IdSystemConnection.
 */
class IdSystemConnectionParserRef :
  FunctionReference(1, IdSystemConnection.TokenParser, IdSystemConnection.TokenParser::class, "parse", "parse(Lorg/json/JSONObject;)Lcom/sellerex/id/model/IdSystemConnection;", 0),
  UnaryFunction<JSONObject, IdSystemConnection> {
  override fun invoke(p1: JSONObject) = (receiver as IdSystemConnection.TokenParser).parse(p1)

}
