/*
 * Shows an invite-to-play notification inside a NotificationDialog. bindView fills the inflated
 * layout with the game icon, the inviter's picture, a localized message naming the inviter, a mute
 * button and an action button that opens the invite link. onShown and onDismiss log analytics
 * events, and onDismiss also posts a rejection of the invite to the social API. Each button fades
 * this notification out of the dialog before opening the mute dialog or the link.
 */
package notification

import androidx.core.content.res.ResourcesCompat
import androidx.core.content.ContextCompat
import accounts.Notification2
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.assets.setProfileImage
import app.assets.setSrcKey
import app.assets.setTextKey
import app.assets.setTextWithReplacements
import app.bind.applyBorders
import app.id.response.AlwaysTrueFilterA
import app.id.response.HandleResponseFunctionA
import app.ui.SpannableHelper.appendStyledText
import app.ui.applyFont
import app.ui.SpannableHelper.formatSupercellId
import app.ui.setTouchFeedback
import app.ui.then
import com.android.billingclient.api.ScreenHelpers
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import invites.MuteInvitesDialog
import sound.SoundPlayer

class InviteToPlayDialog(
        dialog: NotificationDialog,
        private val inviteToPlay: Notification2.InviteToPlay
) : NotificationDialog.NotificationView(dialog, inviteToPlay)
{
    override fun onShown()
    {
        SupercellId.getSharedServices().analytics.trackEvent("Invite To Play Notification", "show")
    }

    override fun onDismiss()
    {
        // Tell the server the invite was rejected
        with(inviteToPlay.account) {
            // The request is chained through the response handler and filter but not kept, so
            // dismissal does not wait for it.
            SupercellId.getSharedServices().socialApi.post(
                    "v3/friends.rejectInviteToPlay",
                    mapOf(
                            "scid" to scid,
                            "appAccount" to appAccount?.account,
                            "app" to appAccount?.app?.toKey()
                    )
            ).then(HandleResponseFunctionA(SupercellId.getSharedServices().socialApi)).then(AlwaysTrueFilterA)
        }

        SupercellId.getSharedServices().analytics.trackEvent("Invite To Play Notification", "dismiss")
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
            inflater.inflate(R.layout.dialog_notification_invite_to_play, container, false)

    override fun bindView(view: View)
    {
        val dialogContainer = view.findViewById<ConstraintLayout>(R.id.dialogContainer)!!
        dialogContainer.applyBorders()

        val gameIconView = view.findViewById<ImageView>(R.id.gameIconView)!!
        // The icon asset key is built from the invite's game, so every game needs a matching
        // "AppIcon_<game>.png" asset.
        gameIconView.setSrcKey("AppIcon_${inviteToPlay.app.game}.png", true)

        val friendImageView = view.findViewById<ShapeableImageView>(R.id.friendImageView)!!
        friendImageView.setProfileImage(
                inviteToPlay.image
        )

        val messageTextView = view.findViewById<TextView>(R.id.messageTextView)!!
        messageTextView.applyFont(R.font.supercell_text_android_md)
        val boldTypeface = ResourcesCompat.getFont(messageTextView.context, R.font.supercell_text_android_bd)
        val black = ContextCompat.getColor(messageTextView.context, R.color.black)
        // The "player" text falls back from the display name to the formatted scid, then to the
        // app account id, then to an empty string. It is black only when a real name exists and
        // gray otherwise. The trailing lambda turns the localized text it receives into bold black
        // spans.
        messageTextView.setTextWithReplacements(
                inviteToPlay.messageKey,
                mapOf(
                        "player" to SpannableStringBuilder().appendStyledText(
                                inviteToPlay.name ?: inviteToPlay.account.scid?.let { formatSupercellId(it) } ?: inviteToPlay.account.appAccount?.account ?: "",
                                boldTypeface,
                                if (inviteToPlay.name != null) black else ContextCompat.getColor(messageTextView.context, R.color.gray40)
                        )
                )
        ) { localizedText ->
            SpannableStringBuilder().appendStyledText(
                    localizedText,
                    boldTypeface,
                    black
            )
        }
        // Direction follows the app config rather than the characters of the message, so
        // mixed-script names keep the layout's direction.
        messageTextView.textDirection = if (SupercellId.getSharedServices().config.isRTL)
            View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        val snoozeButton = view.findViewById<ImageButton>(R.id.snoozeButton)!!
        snoozeButton.setSrcKey("icon_mute.png", true)
        snoozeButton.setTouchFeedback(
                soundEffectOrdinal = SoundPlayer.SoundEffect.BUTTON_01.ordinal
        )
        // Muting logs a click, fades out this notification and then opens the mute dialog on the
        // same activity.
        snoozeButton.setOnClickListener {
            SupercellId.getSharedServices().analytics.trackEvent("Invite To Play Notification", "click", null)
            dialog.fadeOutNotification(this@InviteToPlayDialog)

            MuteInvitesDialog(dialog.activity).show()
        }

        val actionButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!
        actionButton.applyFont(R.font.supercell_text_android_bd)
        actionButton.setTextKey(inviteToPlay.buttonKey, null)
        actionButton.setTouchFeedback()
        actionButton.setOnClickListener {
            // With no link, a tap does nothing: no event is logged and the notification stays.
            inviteToPlay.link?.let {

                SupercellId.getSharedServices().analytics.trackEvent("Invite To Play Notification", "click", null)
                dialog.fadeOutNotification(this@InviteToPlayDialog)

                ScreenHelpers.openUrl(dialog.activity, it)
            }
        }
    }
}
