/*
 * Builds a deferred request that turns general marketing acceptance on or off, posting
 * accept_marketing as "true" or "false" to settings.set and parsing the reply into a full
 * IdSubscriptions.
 */
package app.subscriptions

import app.id.response.HandleResponseDataRef
import app.id.response.SubscriptionsParserRef
import com.sellerex.id.SupercellId
import app.ui.then
import kotlinx.coroutines.Deferred
import accounts.IdSubscriptions

class MarketingConsentRequest(val accepted: Boolean) : () -> Deferred<IdSubscriptions> {
    override fun invoke(): Deferred<IdSubscriptions> {
        val sessionApi = SupercellId.getSharedServices().sessionApi
        val params = mapOf("accept_marketing" to if (accepted) "true" else "false")
        return sessionApi.post("settings.set", params).then(HandleResponseDataRef(sessionApi)).then(SubscriptionsParserRef())
    }
}
