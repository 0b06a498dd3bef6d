/*
 * Binder for the PIN page's privacy text: it hides the view when the localized value is empty and
 * builds the text with PrivacyLinkSpanner.
 */
package ui.dorbevel.register

import android.view.View
import android.widget.TextView
import app.assets.replaceExpressions

internal object PrivacyTextBinder : Function2<TextView, String, CharSequence> {
    override fun invoke(view: TextView, value: String): CharSequence {
        view.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
        return replaceExpressions(value, PrivacyLinkSpanner)
    }
}
