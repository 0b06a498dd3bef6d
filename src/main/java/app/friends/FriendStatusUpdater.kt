package app.friends

import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import app.assets.setTextWithPairs
import kotlin.jvm.internal.Lambda
import app.ui.CenteredImageSpan
import app.ui.SpannableHelper.appendText
import com.sellerex.id.R

class FriendStatusUpdater(private val parent: GameIconLoader, private val drawable:
                          BitmapDrawable) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(systemName: String) {
        val viewHolder = parent.contextRef.get()
        // The holder may be gone, or recycled for another row while the name loaded. Writing then
        // would show this game on the wrong friend.
        if (viewHolder != null && viewHolder.boundItem == parent.row) {
            val statusTextView =
                viewHolder.containerView.findViewById<TextView>(R.id.friendStatusLabel)

            // Create SpannableStringBuilder for rich text formatting
            val formattedString = SpannableStringBuilder().apply {
                // Add an image span to the beginning of the string
                appendText(
                    text = " ",
                    what = CenteredImageSpan(drawable),
                    flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Append a space and the system name
                append(" ").append(systemName)
            }

            // Set the TextView's text with the formatted string
            statusTextView.setTextWithPairs(
                "account_friend_status_playing",
                arrayOf("game" to formattedString),
                null
            )
        }
    }
}
