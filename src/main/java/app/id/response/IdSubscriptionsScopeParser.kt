package app.id.response

import accounts.IdSubscriptions
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import org.json.JSONObject

/**
 * Bound to the shared Scope2.parser instance; invoke casts the receiver back to ScopeParser, so
 * that receiver must keep that type.
 */
class IdSubscriptionsScopeParser : FunctionReference(1, IdSubscriptions.Scope2.parser), (JSONObject) -> IdSubscriptions.Scope2 {
    override val name: String get() = "parse"
    override fun getSignature() = "parse(Lorg/json/JSONObject;)Lcom/sellerex/id/model/IdSubscriptions\$Scope;"
    override fun getOwner() = Reflection.getOrCreateKotlinClass(IdSubscriptions.Scope2.ScopeParser::class.java)

    override fun invoke(p1: JSONObject): IdSubscriptions.Scope2 {
        return (receiver as IdSubscriptions.Scope2.ScopeParser).parse(p1)
    }
}
