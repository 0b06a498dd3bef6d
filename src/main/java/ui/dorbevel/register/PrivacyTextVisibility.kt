/*
 * Collapses the view with GONE when the given text is empty, and makes it VISIBLE otherwise.
 */
package ui.dorbevel.register

import android.view.View
import android.widget.TextView

internal object PrivacyTextVisibility: (TextView, CharSequence) -> Unit {
    override fun invoke(view: TextView, text: CharSequence) {
        view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }
}
