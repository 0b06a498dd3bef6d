package app.analytics

import android.util.Log
import app.id.response.NotificationAckClient

/**
 * Records the screens and user actions that the SDK's screens report, and acknowledges the events
 * of a shown notification (show, dismiss, link, duplicate, ...) to the server under its token.
 */
class Analytics(private val ackClient: () -> NotificationAckClient) {

    fun trackEvent(category: String, action: String, label: String? = null, value: Long? = null) {
        Log.d(TAG, "event $category / $action / $label / $value")
    }

    fun trackScreen(name: String) {
        Log.d(TAG, "screen $name")
    }

    /** Acknowledges [event] of the notification given by [token]; nothing is sent without a token. */
    fun log(event: String, token: String?) {
        token?.let { ackClient().sendAck(event, it) }
    }

    private companion object {
        const val TAG = "IdAnalytics"
    }
}
