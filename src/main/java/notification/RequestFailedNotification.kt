/*
 * Shows a RequestFailed notification in the same layout as CustomNotification, but keeps only the
 * logo and the message. bindView draws the borders, sets the image and the localized message, then
 * hides the game icon, timestamp and button. onShown logs a show event labelled with the message
 * key, and this class defines no click action.
 */
package notification

import accounts.Notification2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.assets.ViewBindings
import app.bind.ViewBorders
import app.ui.applyFont
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class RequestFailedNotification(
    dialog: NotificationDialog,
    private val requestFailed:
    Notification2.RequestFailed
) : NotificationDialog.NotificationView(dialog, requestFailed) {

    override fun onShown() {
        SupercellId.getSharedServices().analytics.trackEvent("Request Failed Notification ${requestFailed.messageKey}", "show")
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_custom, parent, false)
    }

    override fun bindView(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer).let { layout ->
            ViewBorders.applyBorders(layout)
        }

        view.findViewById<ImageView>(R.id.logoImageView).let { iv ->
            ViewBindings.setSrcKey(iv, requestFailed.imageKey, true)
        }

        view.findViewById<TextView>(R.id.messageTextView).let { tv ->
            tv.applyFont(R.font.supercell_text_android_md)
            ViewBindings.setTextKey(tv, requestFailed.messageKey, null)
            // As in CustomNotification, direction follows the configured RTL flag rather than the
            // message text.
            tv.textDirection = if (SupercellId.getSharedServices().config.isRTL) TextView.TEXT_DIRECTION_RTL else TextView.TEXT_DIRECTION_LTR
        }

        // The shared layout holds these three views, and they are hidden because this notification
        // binds no icon, timestamp or action.
        view.findViewById<ImageView>(R.id.gameIconView).visibility = View.GONE
        view.findViewById<TextView>(R.id.timestampTextView).visibility = View.GONE
        view.findViewById<WidthAdjustingMultilineButton>(R.id.button).visibility = View.GONE
    }

}
