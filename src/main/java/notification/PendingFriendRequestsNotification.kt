/*
 * Shows a summary card for pending or new friend requests, with the game icon, a logo and a
 * message built from up to three stacked avatars plus localized text naming the senders. bindView
 * puts the wording, counts and styled names into an AvatarLoadCallback, passes it to a
 * StackedAvatarBuilder with one slot per avatar, and starts one portrait load per avatar, either
 * directly or after an image download. Tapping the card or the connect button logs the request
 * token, tracks a click under the title, fades the card out and opens the Connect presentation.
 */
package notification

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import accounts.Notification2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.assets.setSrcKey
import app.assets.setTextKey
import app.bind.ViewBorders
import app.ui.AvatarLoadErrorHandler
import app.ui.ImageLoader
import app.ui.PortraitLoader
import app.ui.ProfileConfig
import app.ui.RoundedAvatarApplier
import app.ui.StackedAvatarBuilder
import app.ui.SpannableHelper.appendSpans
import app.ui.applyFont
import app.ui.setTouchFeedback
import app.ui.subscribeUiWith
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

class PendingFriendRequestsNotification constructor(dialog: NotificationDialog, val pendingRequests: Notification2.FriendRequestsPending) : NotificationDialog.NotificationView(dialog, pendingRequests) {
    /**
     * The analytics event name depends on onlyNewRequests: true gives New Friend Requests
     * Notification, and false gives Pending Friend Requests Notification.
     */
    val title = if (pendingRequests.onlyNewRequests) "New Friend Requests Notification" else "Pending Friend Requests Notification"

    override fun onClick() {
        // Both the card tap and the connect button log connect with the request token before
        // tracking the click.
        SupercellId.getSharedServices().analytics.log("connect", pendingRequests.token)
        SupercellId.getSharedServices().analytics.trackEvent(title, "click", null)
        dialog.fadeOutNotification(this)
        SupercellId.present(dialog.activity, PresentationInfo.Connect)
    }

    /**
     * A dismiss logs the same token under dismiss, then tracks it.
     */
    override fun onDismiss() {
        SupercellId.getSharedServices().analytics.log("dismiss", pendingRequests.token)
        SupercellId.getSharedServices().analytics.trackEvent(title, "dismiss")
    }

    override fun onShown() {
        SupercellId.getSharedServices().analytics.trackEvent(title, "show")
    }

    override fun bindView(view: View) {
        val dialogContainer = view.findViewById<ConstraintLayout>(R.id.dialogContainer)
        ViewBorders.applyBorders(dialogContainer)

        val gameIconView = view.findViewById<ImageView>(R.id.gameIconView)
        gameIconView.setSrcKey("AppIcon_${SupercellId.getSharedServices().config.game}.png", true)

        val logoImageView = view.findViewById<ImageView>(R.id.logoImageView)
        logoImageView.setSrcKey("AccountIconBig.png", true)

        val messageTextView = view.findViewById<TextView>(R.id.messageTextView)
        messageTextView.applyFont(R.font.supercell_text_android_md)

        // Only the first three senders get an avatar: five pending friends give three images, and
        // two give two.
        val profiles = pendingRequests.pendingFriends.take(3).map { it.image }
        // The callback carries count as a plain string and name1, name2 and so on for every
        // pending friend, not only the first three, each in black with a missing name as empty
        // text. It also carries rest_count as count minus 3, so a count of 5 gives 2.
        val info = AvatarLoadCallback(
            localizationKey = if (pendingRequests.onlyNewRequests) {
                // For the heading, onlyNewRequests picks new or pending and a count above 1 picks
                // the multiple form. For example, a count of 4 with onlyNewRequests false gives
                // the pending multiple key, and counts of 0 or 1 take the singular key.
                if (pendingRequests.count > 1) {
                    "ingame_friend_requests_notification_new_heading_multiple"
                } else {
                    "ingame_friend_requests_notification_new_heading"
                }
            } else {
                if (pendingRequests.count > 1) {
                    "ingame_friend_requests_notification_pending_heading_multiple"
                } else {
                    "ingame_friend_requests_notification_pending_heading"
                }
            },
            viewRef = WeakReference(messageTextView),
            localizedStrings = mapOf(
                "count" to pendingRequests.count.toString()
            ),
            spannedTexts = mutableMapOf<String, CharSequence>(
                *pendingRequests.pendingFriends.mapIndexed { index, request ->
                    "name${index + 1}" to SpannableStringBuilder().also { builder ->
                        builder.appendSpans(
                            request.name ?: "",
                            ForegroundColorSpan(ContextCompat.getColor(messageTextView.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }.toTypedArray(),
                "rest_count" to "${pendingRequests.count - 3}"
            ),
            imageKey = when (pendingRequests.count) {
                // Counts 1, 2 and 3 each have their own key, and every other count, including 0,
                // uses the multiple key.
                1 -> "ingame_friend_requests_notification_message_one"
                2 -> "ingame_friend_requests_notification_message_two"
                3 -> "ingame_friend_requests_notification_message_three"
                else -> "ingame_friend_requests_notification_message_multiple"
            }
        )
        // The builder starts with one null drawable and one false flag per avatar, matching the
        // indexes used by the loop below.
        val stackedBuilder = StackedAvatarBuilder(
            arrayOfNulls<Drawable>(profiles.size),
            BooleanArray(profiles.map { false }.size),
            info,
            messageTextView.resources
        )
        val portraitLoader =
            PortraitLoader(messageTextView.resources, stackedBuilder)
        profiles.forEachIndexed { index, profile ->
            when (profile) {
                is ProfileImage.Image -> {
                    // A remote image is downloaded first. Success goes to RoundedAvatarApplier and
                    // failure to AvatarLoadErrorHandler, both given the same index, builder and
                    // portrait loader.
                    val task = ImageLoader.loadBitmap(profile.url)
                    task.subscribeUiWith(
                        ProfileConfig,
                        RoundedAvatarApplier(index, messageTextView.resources,
                            stackedBuilder, portraitLoader),
                        AvatarLoadErrorHandler(index, stackedBuilder,
                            portraitLoader)
                    )
                }
                is ProfileImage.Avatar -> {
                    // An Avatar profile goes straight to the portrait loader with its avatarImage
                    // value, without a download.
                    portraitLoader(index, profile.avatarImage)
                }
                else -> {
                    // Any other profile kind is still passed to the portrait loader with an empty
                    // string, so every slot gets a load call.
                    portraitLoader(index, "")
                }
            }
        }

        // Direction comes from the configured RTL flag instead of being inferred from the text.
        messageTextView.textDirection = if (SupercellId.getSharedServices().config.isRTL) {
            View.TEXT_DIRECTION_RTL
        } else {
            View.TEXT_DIRECTION_LTR
        }

        val connectButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.connectButton)
        connectButton.applyFont(R.font.supercell_text_android_bd)
        connectButton.setTextKey("ingame_friend_requests_notification_connect_btn", null)
        connectButton.setTouchFeedback()
        connectButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View) {
                // The button is disabled first, so a repeated tap cannot log, track or present a
                // second time.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.connectButton).isEnabled = false
                SupercellId.getSharedServices().analytics.log("connect", pendingRequests.token)
                SupercellId.getSharedServices().analytics.trackEvent(title, "click", null)
                dialog.fadeOutNotification(this@PendingFriendRequestsNotification)
                SupercellId.present(dialog.activity, PresentationInfo.Connect)
            }
        })
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_friend_requests_pending, container, false)
    }
}
