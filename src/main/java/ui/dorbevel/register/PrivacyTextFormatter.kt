/*
 * Callback for StartDescriptionBinder: the text "game" becomes the instant game's localized name,
 * while any other text is appended in bold.
 */
package ui.dorbevel.register

import android.text.SpannableStringBuilder
import app.assets.bold
import com.sellerex.id.SupercellId

internal object PrivacyTextFormatter : Function2<String, SpannableStringBuilder, Unit> {
    override fun invoke(text: String, result: SpannableStringBuilder) {
        when (text) {
            "game" -> result.append(SupercellId.getSharedServices().config.getInstantGameLocalizedName())
            else -> result.append(text.bold())
        }
    }
}
