/*
 * Turns a failed donation request into a RequestFailed notification. The error becomes a
 * normalized text key, the image is keyed by the shop item's first application, and the donation's
 * header fields are copied before the notification is queued.
 */
package notification

import accounts.Notification2
import android.app.Activity
import com.sellerex.id.SupercellId
import com.sellerex.id.util.NormalizedError
import java.lang.Exception

class ErrorHandler(
    private val custom:
    Notification2.DonationReceived
) : Function2<Activity, Exception, Unit> {
    override fun invoke(activity: Activity, e: Exception) {
        val text = NormalizedError.fromException(e).textKey
        val image = "pass_" + custom.shopItem.applications!!.first() + ".png"
        val n3 = Notification2.RequestFailed(text, image,
            Notification2.Header(custom.pid, custom.pt, custom.issuedAt, custom.expiration, custom.notBefore))
        SupercellId.getSharedServices().notificationQueue.offer(activity, n3)
    }
}
