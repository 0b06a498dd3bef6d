/*
 * Callback for replaceExpressions in PrivacyTextBinder. The text "game" becomes the instant game's
 * localized name, and any other text is appended as a link to the URL from the
 * "young_player_register_pin_privacy_url" asset string.
 */
package ui.dorbevel.register

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import app.ui.SpannableHelper.appendText
import com.sellerex.id.SupercellId

internal object PrivacyLinkSpanner : Function2<String, SpannableStringBuilder, Unit> {
    override fun invoke(text: String, result: SpannableStringBuilder) {
        when (text) {
            "game" -> {
                result.append(SupercellId.getSharedServices().config.getInstantGameLocalizedName())
            }
            else -> {
                val spanValue =
                        URLSpan(SupercellId.getSharedServices().localAssets.getString("young_player_register_pin_privacy_url"))
                result.appendText(text, spanValue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
