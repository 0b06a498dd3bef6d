package app.id.response

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import org.json.JSONObject

/**
 * Bound reference to SessionApi.handleResponseData whose invoke returns the handler's own result,
 * not the input object.
 */
class HandleResponseDataFunctionA(sessionApi: SessionApi) : FunctionReference(1, sessionApi), (JSONObject) -> JSONObject {
    override val name: String get() = "handleResponseData"
    override fun getSignature() = "handleResponseData(Lorg/json/JSONObject;)Lorg/json/JSONObject;"
    override fun getOwner() = Reflection.getOrCreateKotlinClass(SessionApi::class.java)

    override fun invoke(p1: JSONObject): JSONObject {
        return (receiver as SessionApi).handleResponseData(p1)
    }
}
