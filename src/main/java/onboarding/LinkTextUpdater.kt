/*
 * Sets the fair-play text view to the observed text, with the whole text made into one link to the
 * stored URL.
 */
package onboarding

import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.sellerex.id.R

internal class LinkTextUpdater (private val handler: GuidelinesLinkHandler, private val url: String) : (String) -> Unit {
    override fun invoke(text: String) {
        // The page is held weakly, so a collected page, or one with no view, just drops the
        // update.
        val actualView: NicknamePage = (handler.view.get() ?: return)
        (actualView.view?.findViewById<TextView>(R.id.fair_play_text_view))?.text = SpannableString(text).apply { setSpan(URLSpan(url), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
