/*
 * Predicate that is true only for views that are EditText instances.
 */
package app.login

import android.view.View
import android.widget.EditText

internal object EditTextFilter : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        return (view) is EditText
    }

}
