/*
 * Accepts only EditText views; the email page hides the keyboard with it.
 */
package app.login

import android.view.View
import android.widget.EditText

object EmailEditTextFilter : (View) -> Boolean {
    override fun invoke(view: View): Boolean = view is EditText
}
