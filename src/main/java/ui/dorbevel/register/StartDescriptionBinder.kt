/*
 * Binder for the intro subtitle; it leaves visibility unchanged and formats the value through
 * PrivacyTextFormatter.
 */
package ui.dorbevel.register

import android.widget.TextView
import app.assets.replaceExpressions

internal object StartDescriptionBinder : Function2<TextView, String, CharSequence> {
    override fun invoke(view: TextView, value: String): CharSequence {
        return replaceExpressions(value, PrivacyTextFormatter)
    }
}
