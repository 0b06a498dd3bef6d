package app.id.response

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import org.json.JSONObject

/**
 * Function reference bound to a SocialApi; the name, signature and owner let reflection report it
 * as handleResponse.
 */
class HandleResponseFunctionB(socialApi: SocialApi) : FunctionReference(1, socialApi), (JSONObject) -> JSONObject {
    override val name: String get() = "handleResponse"
    override fun getSignature() = "handleResponse(Lorg/json/JSONObject;)Lorg/json/JSONObject;"
    override fun getOwner() = Reflection.getOrCreateKotlinClass(SocialApi::class.java)

    override fun invoke(p1: JSONObject): JSONObject {
        (receiver as SocialApi).handleResponse(p1)
        // Returns the same object it was given, not whatever handleResponse produces.
        return p1
    }
}
