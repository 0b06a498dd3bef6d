package app.id.response

import com.sellerex.id.model.IdInfo
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import org.json.JSONObject

/**
 * Constructor reference: "<init>" and the void signature describe IdInfo's JSONObject constructor,
 * so each call builds a new IdInfo.
 */
object IdInfoFactory : FunctionReference(1), (JSONObject) -> IdInfo {
    override val name: String get() = "<init>"
    override fun getSignature() = "<init>(Lorg/json/JSONObject;)V"
    override fun getOwner() = Reflection.getOrCreateKotlinClass(IdInfo::class.java)

    override fun invoke(p1: JSONObject): IdInfo {
        return IdInfo(p1)
    }
}
