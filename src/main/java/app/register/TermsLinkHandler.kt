/*
 * When the terms URL arrives, fills termsTextView from register_terms_text with a URLSpan for that
 * URL, but only while the weakly held fragment and its view still exist.
 */
package app.register

import android.text.style.URLSpan
import android.widget.TextView
import app.assets.ViewBindings
import com.sellerex.id.R
import java.lang.ref.WeakReference

class TermsLinkHandler(val reference: WeakReference<PhoneEntryFragment>) : (String) -> Unit {
    override fun invoke(link: String) {
        reference.get()?.run {
            view?.findViewById<TextView>(R.id.termsTextView)?.let {
                ViewBindings.setTextWithArg(it, "register_terms_text", URLSpan(link))
            }
        }
    }
}
