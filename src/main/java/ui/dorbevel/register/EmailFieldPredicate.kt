/*
 * Accepts every EditText as a match, not just the email field.
 */
package ui.dorbevel.register

import android.view.View
import android.widget.EditText

internal object EmailFieldPredicate : (View) -> Boolean {
    override fun invoke(view: View) = view is EditText
}
