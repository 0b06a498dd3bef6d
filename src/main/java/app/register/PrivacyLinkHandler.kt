/*
 * Takes the privacy URL and, while the fragment and its view exist, sets the register_privacy_text
 * string with the URL as a URLSpan argument; otherwise it does nothing.
 */
package app.register

import android.text.style.URLSpan
import android.widget.TextView
import app.assets.ViewBindings
import com.sellerex.id.R
import java.lang.ref.WeakReference

class PrivacyLinkHandler(val reference: WeakReference<PhoneEntryFragment>) : (String) -> Unit {
    override fun invoke(link: String) {
        reference.get()?.run {
            view?.findViewById<TextView>(R.id.privacyTextView)?.let {
                ViewBindings.setTextWithArg(it, "register_privacy_text", URLSpan(link))
            }
        }
    }
}
