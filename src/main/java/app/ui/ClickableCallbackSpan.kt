/*
 * A text span that runs the given callback each time the span is clicked.
 */
package app.ui

import android.text.style.ClickableSpan
import android.view.View

internal class ClickableCallbackSpan(private val callback: (() -> Unit)) : ClickableSpan() {

    public override fun onClick(widget: View) {

        callback.invoke()
    }
}
