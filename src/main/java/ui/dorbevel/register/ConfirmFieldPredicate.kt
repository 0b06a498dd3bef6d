/*
 * Accepts every EditText as a match, not just the confirm field.
 */
package ui.dorbevel.register

import android.view.View
import android.widget.EditText

internal object ConfirmFieldPredicate : (View) -> Boolean {
    override fun invoke(view: View) = view is EditText
}
