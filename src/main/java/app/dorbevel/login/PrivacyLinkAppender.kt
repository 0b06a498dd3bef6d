/*
 * Expands expressions in the privacy text: the expression "game" becomes the localized name from
 * getInstantGameLocalizedName, and any other expression is appended as its own text, linked to the
 * privacy URL from local assets.
 */
package app.dorbevel.login

import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import app.ui.SpannableHelper
import com.sellerex.id.SupercellId

internal object PrivacyLinkAppender : (String, SpannableStringBuilder) -> Unit {

  override fun invoke(
    link: String,
    strBuilder: SpannableStringBuilder
  ) {
    when (link) {
      "game" -> strBuilder.append(SupercellId.getSharedServices().config.getInstantGameLocalizedName())
      else ->
          with(SpannableHelper) { strBuilder.appendText(
              link,
              URLSpan(SupercellId.getSharedServices().localAssets.getString("young_player_log_in_connect_privacy_url")),
              BASE
          ) }
    }
  }

  private const val BASE: Int = 33
}
