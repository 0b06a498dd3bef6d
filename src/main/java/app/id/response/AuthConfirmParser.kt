package app.id.response

import app.functional.FunctionReference
import com.sellerex.id.model.IdSystemConnection
import function.UnaryFunction
import org.json.JSONObject

/**
 * Wraps the BoundToken constructor as a one-argument function, so the chain can build one from the
 * extracted JSON.
 */
object AuthConfirmParser :
  FunctionReference(1, IdSystemConnection.BoundToken::class, "<init>", "<init>(Lorg/json/JSONObject;)V", 0),
  UnaryFunction<JSONObject, IdSystemConnection.BoundToken> {
  override fun invoke(p1: JSONObject) = IdSystemConnection.BoundToken(p1)

}
