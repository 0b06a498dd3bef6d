/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view.
 */
package account.ui

import android.view.View

internal class ClickActionListener(val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action(v)
    }
}
