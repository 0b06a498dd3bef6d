/*
 * Renders a custom notification inside NotificationDialog. createView inflates the custom layout,
 * and bindView fills in the game icon, logo, localized message, relative timestamp and an optional
 * button from the Notification2.Custom payload. A click comes either from the button or, when
 * buttonKey is null, from the notification itself, and both paths run the same steps in the same
 * order: log a click event, fade this view out of the dialog, then open custom.link in the
 * dialog's activity.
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
import app.ui.setTouchFeedback
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import sound.SoundPlayer.SoundEffect

class CustomNotification(
    dialog: NotificationDialog,
    private val custom:
    Notification2.Custom
) : NotificationDialog.NotificationView(dialog, custom) {

    override fun onShown() {
        // The event label embeds messageKey, so each custom message is counted under its own name.
        SupercellId.getSharedServices().analytics.trackEvent("Custom Notification ${custom.messageKey}", "show")
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_custom, parent, false)
    }

    override fun bindView(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer).let { layout ->
            ViewBorders.applyBorders(layout)
        }

        view.findViewById<ImageView>(R.id.gameIconView).let { iv ->
            ViewBindings.setSrcKey(iv, custom.gameIconKey
                ?: "AppIcon_" + SupercellId.getSharedServices().config.game + ".png", true)
        }

        view.findViewById<ImageView>(R.id.logoImageView).let { iv ->
            ViewBindings.setSrcKey(iv, custom.logoImageKey, true)
        }

        view.findViewById<TextView>(R.id.messageTextView).let { tv ->
            tv.applyFont(R.font.supercell_text_android_md)
            ViewBindings.setTextKey(tv, custom.messageKey, null)
            // Direction comes from the configured RTL flag, not from the characters of the
            // message.
            tv.textDirection = if (SupercellId.getSharedServices().config.isRTL) TextView.TEXT_DIRECTION_RTL else TextView.TEXT_DIRECTION_LTR
        }

        view.findViewById<TextView>(R.id.timestampTextView).let { tv ->
            tv.applyFont(R.font.supercell_text_android_md)
            ViewBindings.setTimeAgo(tv, custom.issuedAt)
        }

        // Without a buttonKey the button is removed from layout, and onClick takes over the tap
        // handling.
        if (custom.buttonKey == null) {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).let { button ->
                button.visibility = View.GONE
            }
        } else {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).let { button ->
                button.applyFont(R.font.supercell_text_android_bd)
                ViewBindings.setTextKey(button, custom.buttonKey, null)
                // The button hands BUTTON_01's ordinal to setTouchFeedback, while the no-button
                // path in onClick plays the same effect itself.
                button.setTouchFeedback(0, SoundEffect.BUTTON_01.ordinal)
                view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setOnClickListener {
                    SupercellId.getSharedServices().analytics.trackEvent("Custom Notification ${custom.messageKey}", "click", null)
                    dialog.fadeOutNotification(this)
                    ScreenHelpers.openUrl(dialog.activity, custom.link)
                }
            }
        }
    }

    // Without a button, tapping the notification itself opens the target.
    override fun onClick() {
        // When a button exists, taps on the body do nothing here because the button's listener
        // owns the action.
        if (custom.buttonKey == null) {
            SupercellId.getSharedServices().soundPlayer.playEffect(SoundEffect.BUTTON_01)
            SupercellId.getSharedServices().analytics.trackEvent("Custom Notification ${custom.messageKey}", "click", null)
            dialog.fadeOutNotification(this)
            ScreenHelpers.openUrl(dialog.activity, custom.link)
        }
    }

}
