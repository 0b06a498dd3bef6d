package app.messages

import accounts.ShopItem
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import app.assets.setTextWithPairs
import app.ui.CenteredImageSpan
import app.ui.SpannableHelper.appendText
import java.util.Locale

/**
 * Names the received item, e.g. "account_messages_donation_received_<game>_season_pass", with the
 * game's pass icon in place of "icon" once it has loaded (until then the icon is left out).
 */
internal fun TextView.bindPassLabel(shopItem: ShopItem, passIcon: Drawable?) {
    val icon = SpannableStringBuilder()
    if (passIcon != null) {
        passIcon.setBounds(0, 0, lineHeight, lineHeight)
        icon.appendText(" ", CenteredImageSpan(passIcon), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    val type = (shopItem.type ?: ShopItem.ShopItemType.UNKNOWN).apiValue.lowercase(Locale.ENGLISH)
    setTextWithPairs("account_messages_donation_received_${shopItem.applications?.firstOrNull()}_$type", arrayOf("icon" to icon), null)
}
