/*
 * Posts the event and token to notification.ack under the /v1 base, then unwraps the reply's data.
 * A null event is left out of the body. A null game account token falls back to the stored token.
 */
package app.id.response

import app.ui.then
import com.sellerex.id.SupercellId
import kotlinx.coroutines.Deferred
import org.json.JSONObject

class NotificationAckClient(url: String, authToken: String?) : BaseApiClient("$url/v1", authToken) {

    fun sendAck(
        event: String?,
        token: String
    ): Deferred<JSONObject> =
        post(
            "notification.ack",
            mapOf(
                "event" to event,
                "token" to token
            ),
            SupercellId.getSharedServices().config.gameAccountToken
        ).then(this::handleResponseData)
}
