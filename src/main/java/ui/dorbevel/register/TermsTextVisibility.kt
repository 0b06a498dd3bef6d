/*
 * Sets the view to GONE for empty text and to VISIBLE for any other text.
 */
package ui.dorbevel.register

import android.view.View
import android.widget.TextView

internal object TermsTextVisibility: (TextView, CharSequence) -> Unit {
    override fun invoke(view: TextView, text: CharSequence) {
        view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }
}
