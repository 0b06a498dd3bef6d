/*
 * Appends text to a builder, wrapped in a URLSpan when the callback's link key resolves to a
 * translated string.
 */
package app.assets

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import app.ui.SpannableHelper
import com.sellerex.id.SupercellId

internal class LinkSpanLambda(
    private val linkSource: ViewBindings.StyledTextCallback
) : (String, SpannableStringBuilder) -> Unit {
    override fun invoke(text: String, result: SpannableStringBuilder) {
        // The link is a string key, so a null key or a key with no translation leaves the text
        // unlinked.
        val link = linkSource.link?.let { SupercellId.getSharedServices().localAssets.getString(it) }
        if (link != null) {
            with(SpannableHelper) { result.appendText(text, URLSpan(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        } else {
            result.append(text)
        }
    }
}
