package accounts

import com.sellerex.id.model.IdConnectedSystem
import org.json.JSONException
import org.json.JSONObject

/**
 * The answer of login.validate / tokenLogin.validate: whether the account is already bound to
 * this game, and the game account connected to it, if any.
 */
class AuthValidateResult @Throws(JSONException::class) constructor(data: JSONObject) {
    val isBound: Boolean = data.optBoolean("isBound")
    val connectedSystem: IdConnectedSystem? = data.optJSONObject("connectedSystem")?.let { IdConnectedSystem(it) }
}
