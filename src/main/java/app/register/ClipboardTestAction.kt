/*
 * Function object that, when invoked, calls testClipboardForPin on the held PinEntryView.
 */
package app.register

import com.sellerex.id.view.PinEntryView

class ClipboardTestAction(val view: PinEntryView) : () -> Unit {
    override fun invoke() {
        view.testClipboardForPin()
    }
}
