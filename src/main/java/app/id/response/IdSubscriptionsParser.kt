package app.id.response

import accounts.IdSubscriptions
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import org.json.JSONObject

/**
 * Bound to the shared IdSubscriptions.parser instance; invoke casts the receiver back to
 * SubscriptionsParser, so that receiver must keep that type.
 */
class IdSubscriptionsParser : FunctionReference(1, IdSubscriptions.parser), (JSONObject) -> IdSubscriptions {
    override val name: String get() = "parse"
    override fun getSignature() = "parse(Lorg/json/JSONObject;)Lcom/sellerex/id/model/IdSubscriptions;"
    override fun getOwner() = Reflection.getOrCreateKotlinClass(IdSubscriptions.SubscriptionsParser::class.java)

    override fun invoke(p1: JSONObject): IdSubscriptions {
        return (receiver as IdSubscriptions.SubscriptionsParser).parse(p1)
    }
}
