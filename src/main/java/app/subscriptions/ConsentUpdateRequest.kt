/*
 * Builds a deferred request that sets consent for one marketing scope: it posts the scope id and a
 * "true" or "false" flag to settings.setConsent, then hands the reply to the response-data handler
 * and the scope parser.
 */
package app.subscriptions

import app.id.response.HandleResponseDataFunctionC
import app.id.response.IdSubscriptionsScopeParser
import com.sellerex.id.SupercellId
import app.ui.then
import kotlinx.coroutines.Deferred
import accounts.IdSubscriptions

class ConsentUpdateRequest(val scopeId: String, val consent: Boolean) : () -> Deferred<IdSubscriptions.Scope> {
    override fun invoke(): Deferred<IdSubscriptions.Scope> {
        val sessionApi = SupercellId.getSharedServices().sessionApi
        val params = mapOf(
            "marketing_scope" to scopeId,
            "marketing_scope_consent" to if (consent) "true" else "false"
        )
        return sessionApi.post("settings.setConsent", params).then(HandleResponseDataFunctionC(sessionApi)).then(IdSubscriptionsScopeParser())
    }
}
