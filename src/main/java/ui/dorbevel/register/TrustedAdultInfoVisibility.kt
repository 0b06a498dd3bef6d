/*
 * Sets the view to GONE for empty text and to VISIBLE otherwise, then returns the text unchanged
 * to the caller.
 */
package ui.dorbevel.register

import android.view.View
import android.widget.TextView

internal object TrustedAdultInfoVisibility: (TextView, String) -> String {
    override fun invoke(view: TextView, text: String): String {
        view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        return text
    }
}
