/*
 * Shows a notification that asks the player to add in-game friends if logged in, or to connect
 * first if not, with an optional warning about unmatched friends. Login state and the warning flag
 * are read once at construction, and both drive the layout chosen in createView and the texts,
 * fonts and button action chosen in bindView. Pressing the button acknowledges the notification
 * with its token, records analytics, presents the matching screen and fades the notification out
 * through the owning dialog.
 */
package notification

import accounts.Notification2
import app.bind.ViewBorders
import app.ui.applyFont
import app.assets.setSrcKey
import app.assets.setTextKey
import app.ui.setTouchFeedback
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.ImageView
import sound.SoundPlayer

/**
 * Notification view bound to one AddZenleLin notification; its token is sent back when the button
 * is pressed.
 */
class AddZenleLinNotification(dialog: NotificationDialog, val addZenleLin: Notification2.AddZenleLin) : NotificationDialog.NotificationView(dialog, addZenleLin) {

    /**
     * Captured once at construction, so a login change while the notification is visible does not
     * switch its layout, texts or button action.
     */
    private val loggedIn: Boolean = SupercellId.getSharedServices().isLoggedIn()
    private val showWarning: Boolean

    init {
        // The warning is only computed when remote configuration boolean 27 is set; otherwise it
        // is always false.
        showWarning = if (SupercellId.getRemoteConfiguration().getBoolean(27)) {
            val zenleLinValue = SupercellId.getSharedServices().zenleLin.value
            // Null until the in-game friends list has loaded (or when loading failed); then the
            // broader check below is used.
            val successfulResult = zenleLinValue
            val zenleLin = SupercellId.getZenleLin()
            if (successfulResult != null) {
                // Builds one account set from both friend lists. Example: flagged entries with
                // accounts 1 and 2, and friends {1}, gives true because account 2 is missing; if
                // every flagged account is in the set, the result is false.
                val friends = successfulResult.friendlyFriends.union(successfulResult.completeFriends).map { it.account }.toSet()
                zenleLin.any { it.isFacebookFriend && it.account !in friends }
            } else {
                // Without a loaded result, any entry with isFacebookFriend set is enough to show
                // the warning.
                zenleLin.any { it.isFacebookFriend }
            }
        } else {
            false
        }
    }

    override fun onShown() {
        // Records a "show" event each time the notification is shown.
        SupercellId.getSharedServices().analytics.trackEvent("Add In-game Friends Notification", "show")
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        // The logged-in layout is used when logged in or when the warning is shown; the other
        // layout is used only when logged out with no warning.
        val layout =
            if (loggedIn || showWarning) R.layout.dialog_notification_add_ingame_friends_logged_in
            else R.layout.dialog_notification_add_ingame_friends
        return inflater.inflate(layout, container, false)
    }

    override fun bindView(view: View) {
        val dialogContainer = view.findViewById<ConstraintLayout>(R.id.dialogContainer)
        ViewBorders.applyBorders(dialogContainer)
        view.findViewById<ImageView>(R.id.gameIconView).setSrcKey("id_logo_big.png", true)
        view.findViewById<ImageView>(R.id.logoImageView).setSrcKey("add_friends_deco.png", true)

        val game = SupercellId.getSharedServices().config.game
        // Picks one of four title keys. Example: warning shown and logged out gives
        // "ingame_add_ingame_friends_notification_connect_heading_fb".
        val titleKey = if (showWarning) {
            if (loggedIn) "ingame_add_ingame_friends_notification_add_heading_fb"
            else "ingame_add_ingame_friends_notification_connect_heading_fb"
        } else {
            if (loggedIn) "ingame_add_ingame_friends_notification_add_heading"
            else "ingame_add_ingame_friends_notification_connect_heading"
        }
        val messageKey = if (showWarning) {
            if (loggedIn) "ingame_add_ingame_friends_notification_add_message_fb"
            else "ingame_add_ingame_friends_notification_connect_message_fb"
        } else {
            if (loggedIn) "ingame_add_ingame_friends_notification_add_message"
            else "ingame_add_ingame_friends_notification_connect_message"
        }

        view.findViewById<TextView>(R.id.titleTextView).setTextKey(titleKey, null)
        view.findViewById<TextView>(R.id.titleTextView)?.textDirection =
            if (SupercellId.getSharedServices().config.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        view.findViewById<TextView>(R.id.messageTextView).setTextKey(messageKey, null)
        view.findViewById<TextView>(R.id.messageTextView).textDirection =
            if (SupercellId.getSharedServices().config.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        // The ?. calls skip these steps when findViewById returns null for warningTextView. The
        // key ends with the configured game value, and the text is set even when the view is then
        // hidden.
        view.findViewById<TextView>(R.id.warningTextView)?.setTextKey("ingame_add_ingame_friends_notification_warning_fb_${game}", null)
        view.findViewById<TextView>(R.id.warningTextView)?.visibility = if (showWarning) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.warningTextView)?.textDirection =
            if (SupercellId.getSharedServices().config.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        view.findViewById<TextView>(R.id.warningTextView)?.applyFont(R.font.supercell_text_android_md)

        view.findViewById<WidthAdjustingMultilineButton>(R.id.button).applyFont(R.font.supercell_text_android_bd)
        // The title is always bold, but the message is bold only when logged in. The button label
        // switches between the add and connect keys to match the action taken on click.
        if (loggedIn) {
            view.findViewById<TextView>(R.id.titleTextView).applyFont(R.font.supercell_text_android_bd)
            view.findViewById<TextView>(R.id.messageTextView).applyFont(R.font.supercell_text_android_bd)
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setTextKey("ingame_add_ingame_friends_notification_add_btn", null)
        } else {
            view.findViewById<TextView>(R.id.titleTextView).applyFont(R.font.supercell_text_android_bd)
            view.findViewById<TextView>(R.id.messageTextView).applyFont(R.font.supercell_text_android_md)
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setTextKey("ingame_add_ingame_friends_notification_connect_btn", null)
        }
        view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setTouchFeedback(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
        view.findViewById<WidthAdjustingMultilineButton>(R.id.button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(clickedView: View) {
                    // Disabled right away, so repeated taps during the fade-out cannot send a
                    // second acknowledgement or present the screen twice.
                    view.findViewById<WidthAdjustingMultilineButton>(R.id.button)
                        .isEnabled = false
                    // The acknowledgement action string follows the same login branch as the
                    // presented screen: "add" goes with PresentationInfo.ZenleLin and "connect"
                    // with PresentationInfo.Connect.
                    SupercellId.getSharedServices().notificationAckClient.sendAck(if (loggedIn) "add" else "connect", addZenleLin.token)
                    SupercellId.getSharedServices().analytics.trackEvent("Add In-game Friends Notification", "click", null)
                    if (loggedIn) {
                        SupercellId.present(dialog.activity, PresentationInfo.ZenleLin)
                    } else {
                        SupercellId.present(dialog.activity, PresentationInfo.Connect)
                    }
                    // Removal runs after presenting, so the new screen is already requested when
                    // the notification starts fading.
                    dialog.fadeOutNotification(this@AddZenleLinNotification)
                }
            })
    }
}
