/*
 * Shows an "item added to inventory" notification in the dialog's generic custom layout. bindView
 * sets the logo from the item's image key. It picks a localized message from the item's first
 * application and type, styles the inserted text bold and black, and hides the game icon,
 * timestamp and button. onShown logs an analytics event whose name includes the item type. This
 * class overrides no dismiss handling.
 */
package notification

import androidx.core.content.res.ResourcesCompat
import androidx.core.content.ContextCompat
import accounts.Notification2
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.assets.setSrcKey
import app.assets.setTextWithPairs
import app.bind.applyBorders
import app.ui.CustomTypefaceSpan
import app.ui.SpannableHelper.appendSpans
import app.ui.applyFont
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.util.Locale

class ItemAddedDialog(
        dialog: NotificationDialog,
        private val itemAdded: Notification2.ItemAddedToInventory
) : NotificationDialog.NotificationView(dialog, itemAdded) {
    /**
     * The generic layout has more parts than this notification uses, and bindView hides the extra
     * ones.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup): View = inflater.inflate(R.layout.dialog_notification_custom, container, false)

    override fun onShown() {
        // The type is written into the event name as text, so a null type gives "null" in the
        // name.
        SupercellId.getSharedServices().analytics.trackEvent("Item Added Notification ${itemAdded.shopItem.type}", "show")
    }

    override fun bindView(view: View) {
        val dialogContainer = view.findViewById<ConstraintLayout>(R.id.dialogContainer)!!
        dialogContainer.applyBorders()

        // Each run block keeps one view lookup local to the step that configures it.
        run {
            val logoImageView = view.findViewById<ImageView>(R.id.logoImageView)!!
            logoImageView.setSrcKey(itemAdded.imageKey, true)
        }

        run {
            // Building the key requires applications to be non-null and non-empty, or it throws. A
            // null type or apiValue puts "null" at the end of the key.
            val messageTextView = view.findViewById<TextView>(R.id.messageTextView)!!
            messageTextView.applyFont(R.font.supercell_text_android_md)
            // The key ends in the item's game and its lowercased type, so "SEASON_PASS" becomes
            // "season_pass". Locale.ENGLISH keeps the lowercasing the same on every device, even
            // under locales such as Turkish where "I" lowercases differently.
            messageTextView.setTextWithPairs("ingame_donation_received_notification_message_accepted_${itemAdded.shopItem.applications!!.first()}_${itemAdded.shopItem.type?.apiValue?.lowercase(Locale.ENGLISH)}", arrayOf()) {
                // Each piece of text handed to the lambda becomes bold black spans; the bold font
                // resource must resolve or the !! throws.
                SpannableStringBuilder().appendSpans(it,
                        CustomTypefaceSpan(ResourcesCompat.getFont(view.context, R.font.supercell_text_android_bd)!!) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            messageTextView.textDirection = if (SupercellId.getSharedServices().config.isRTL)
                View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        // Icon, timestamp and button are GONE rather than invisible, so the layout does not keep
        // space for them.
        run {
            val gameIconView = view.findViewById<ImageView>(R.id.gameIconView)!!
            gameIconView.visibility = View.GONE
        }

        run {
            val timestampTextView = view.findViewById<TextView>(R.id.timestampTextView)!!
            timestampTextView.visibility = View.GONE
        }

        run {
            val actionButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!
            actionButton.visibility = View.GONE
        }
    }
}
