/*
 * Binder for the trusted-adult text: it shows the view only for a non-empty value and returns the
 * value unchanged.
 */
package ui.dorbevel.register

import android.view.View
import android.widget.TextView

internal object TrustedAdultInfoBinder : Function2<TextView, String, CharSequence> {
    override fun invoke(view: TextView, value: String): CharSequence {
        view.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
        return value
    }
}
