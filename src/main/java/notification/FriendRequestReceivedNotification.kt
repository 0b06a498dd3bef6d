/*
 * Shows a received friend request in a NotificationDialog card with reject, accept and OK buttons,
 * and switches the card to a result state once an answer arrives. bindView fills the icon, picture
 * and message, then wires the buttons: reject disables both answer buttons, fades the card out and
 * asks the friends repository to reject, while accept disables them and calls the companion
 * accept. accept marks the card accepted, requests the friend's public profile and subscribes
 * handlers tied to both the card and the hosting activity, all sharing one CompletableDeferred.
 * showResult swaps in the accepted or error text, leaves only OK and fades the card out 3000 ms
 * later.
 */
package notification

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import accounts.Notification2
import accounts.PublicProfile
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.assets.setProfileImage
import app.assets.setSrcKey
import app.assets.setTextKey
import app.assets.setTextWithPairs
import app.bind.ViewBorders
import app.ui.CustomTypefaceSpan
import app.ui.Either
import app.ui.SpannableHelper.appendSpans
import app.ui.applyFont
import app.ui.SpannableHelper.formatSupercellId
import app.ui.setTouchFeedback
import app.ui.subscribeUiWith
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred

class FriendRequestReceivedNotification(dialog: NotificationDialog, val request: Notification2.FriendRequestCreated) : NotificationDialog.NotificationView(dialog, request) {
    /**
     * The display name falls back in order: the request's name, then the scid formatted by
     * formatSupercellId, then the app account name, then an empty string.
     */
    val friendName: String = request.name ?: request.account.scid?.let { formatSupercellId(it) } ?: request.account.appAccount?.account ?: ""
    /**
     * Set to true by the companion accept before the profile request starts.
     */
    var accepted = false

    /**
     * Tapping the card body tracks a click, fades the card out and opens the sender's public
     * profile from the request's account, name and image.
     */
    override fun onClick() {
        SupercellId.getSharedServices().analytics.trackEvent("Friend Request Received Notification", "click", null)
        dialog.fadeOutNotification(this)
        SupercellId.present(dialog.activity, PresentationInfo.PublicProfile(null, request.account, request.name, request.image, null))
    }

    override fun onShown() {
        SupercellId.getSharedServices().analytics.trackEvent("Friend Request Received Notification", "show")
    }

    override fun bindView(view: View) {
        val dialogContainer = view.findViewById<ConstraintLayout>(R.id.dialogContainer)
        ViewBorders.applyBorders(dialogContainer)

        val gameIconView = view.findViewById<ImageView>(R.id.gameIconView)
        // The icon key is built from the configured game, so a game value of abc loads
        // AppIcon_abc.png.
        gameIconView.setSrcKey("AppIcon_${SupercellId.getSharedServices().config.game}.png", true)

        val friendImageView = view.findViewById<ShapeableImageView>(R.id.friendImageView)
        friendImageView.setProfileImage(request.image)

        val messageTextView = view.findViewById<TextView>(R.id.messageTextView)
        messageTextView.applyFont(R.font.supercell_text_android_md)

        val messageBuilder = SpannableStringBuilder()
        val typeface = ResourcesCompat.getFont(view.context, R.font.supercell_text_android_bd)!!
        // The friend's name gets a bold typeface span and a black colour span, both exclusive so
        // text inserted at their edges stays unstyled, and this styled text fills the player
        // placeholder of the localized message.
        messageBuilder.appendSpans(
            friendName,
            CustomTypefaceSpan(typeface) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        messageTextView.setTextWithPairs("ingame_friend_request_received_notification_message", arrayOf<Pair<String, CharSequence>>("player" to messageBuilder), null)

        // Direction follows the configured RTL flag instead of being inferred from the text.
        messageTextView.textDirection = if (SupercellId.getSharedServices().config.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        val rejectButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton)
        rejectButton.applyFont(R.font.supercell_text_android_bd)
        rejectButton.setTextKey("ingame_friend_request_received_notification_reject_btn", null)
        rejectButton.setTouchFeedback()
        rejectButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View) {
                // Both answer buttons are disabled first, so a second tap cannot send another
                // reject or accept while the card fades.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).isEnabled = false
                view.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).isEnabled = false
                SupercellId.getSharedServices().analytics.trackEvent("Friend Request Received Notification", "click", null)
                // The qualified this names the notification, not the anonymous listener.
                dialog.fadeOutNotification(this@FriendRequestReceivedNotification)
                SupercellId.getSharedServices().friendsRepository.rejectRequest(request.account)
            }
        })

        val acceptButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton)
        acceptButton.applyFont(R.font.supercell_text_android_bd)
        acceptButton.setTextKey("ingame_friend_request_received_notification_accept_btn", null)
        acceptButton.setTouchFeedback()
        acceptButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View) {
                view.findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).isEnabled = false
                view.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).isEnabled = false
                SupercellId.getSharedServices().analytics.trackEvent("Friend Request Received Notification", "click", null)
                // Unlike reject, accept does not fade the card out here.
                accept(this@FriendRequestReceivedNotification)
            }
        })

        val okButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)
        okButton.applyFont(R.font.supercell_text_android_bd)
        okButton.setTextKey("ingame_friend_request_received_notification_ok_btn", null)
        okButton.setTouchFeedback()
        okButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(clickedView: View) {
                // OK makes no repository call; it only tracks a click and fades the card out.
                SupercellId.getSharedServices().analytics.trackEvent("Friend Request Received Notification", "click", null)
                dialog.fadeOutNotification(this@FriendRequestReceivedNotification)
            }
        })

        // If the request already holds a result when the view is bound, the card opens straight in
        // its result state, which also schedules its dismissal.
        if (request.callback != null) {
            showResult(view, request.callback!!)
        }
    }

    /**
     * A Left result carries the friend's PublicProfile and switches the message to the accepted
     * variant with the same styled name; a Right carries an exception, normalized into a message
     * key and a label key for OK.
     */
    fun showResult(view: View, result: Either<PublicProfile, Exception>) {
        if (result is Either.Left) {
            val messageView = view.findViewById<TextView>(R.id.messageTextView)
            val builder = SpannableStringBuilder()
            val typeface = ResourcesCompat.getFont(view.context, R.font.supercell_text_android_bd)!!
            builder.appendSpans(
                friendName,
                CustomTypefaceSpan(typeface) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            messageView.setTextWithPairs("ingame_friend_request_received_notification_message_accepted", arrayOf<Pair<String, CharSequence>>("player" to builder), null)
        } else if (result is Either.Right) {
            val error = NormalizedError.fromException(result.value)
            val messageView = view.findViewById<TextView>(R.id.messageTextView)
            messageView.setTextKey(error.textKey, null)

            val okButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)
            okButton.setTextKey(error.buttonKey, null)
        }

        // In both cases the answer buttons become INVISIBLE, which keeps their layout space, and
        // only OK stays shown.
        view.findViewById<View>(R.id.rejectButton).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.acceptButton).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.okButton).visibility = View.VISIBLE
        // About 3000 ms after the result appears, the card fades out on its own unless it has been
        // collected by then.
        view.postDelayed(DismissRunnable(WeakReference(this)), 3000)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_friend_request_received, container, false)
    }

    // Holds the notification weakly so a pending dismissal does not keep it alive
    class DismissRunnable(val reference: WeakReference<FriendRequestReceivedNotification>) : Runnable {
        override fun run() {
            // Nothing happens if the notification is gone when the delay ends.
            val notification = reference.get()
            if (notification != null) {
                notification.dialog.fadeOutNotification(notification)
            }
        }
    }

    companion object {
        /**
         * The deferred is shared by a CancelDeferredRunnable posted for 1000 ms later and by the
         * four result handlers; no runnable is posted when the card has no view.
         */
        fun accept(notification: FriendRequestReceivedNotification) {
            notification.accepted = true
            val reference = WeakReference(notification)

            val deferred = CompletableDeferred<Boolean>()
            notification.view?.postDelayed(CancelDeferredRunnable(deferred, reference), 1000)

            // One profile task feeds two subscriptions, one bound to the card and one to the
            // hosting activity, each with its own success and error handler; the activity handlers
            // also get the request.
            var task = SupercellId.getSharedServices().friendsRepository.getPublicProfileFor(notification.request.account)
            task.subscribeUiWith(notification, SuccessResultHandler(deferred), ErrorResultHandler(deferred))
            task.subscribeUiWith(notification.dialog.activity, ActivitySuccessHandler(deferred, notification.request), ActivityErrorHandler(deferred, notification.request))
        }
    }
}
