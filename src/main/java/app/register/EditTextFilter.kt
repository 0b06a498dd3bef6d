/*
 * Predicate passed to hideKeyboard; it matches only EditText views.
 */
package app.register

import android.view.View
import android.widget.EditText

object EditTextFilter : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        return view is EditText
    }
}
