/*
 * Wires the confirm dialog's cancel and OK buttons so that each click disables its button, reports
 * NEGATIVE or POSITIVE with this fragment to resultCallback, and then dismisses with animation.
 */
package account.ui

import android.os.Bundle
import android.view.View
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ConfirmDialogFragment : ConfirmDialog() {
    var resultCallback: ((ConfirmDialogFragment, DialogButton) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            // Disabling the button first keeps a second tap from reporting again while the dismiss
            // animation runs; with no callback set, the dialog still dismisses.
            it.isEnabled = false
            resultCallback?.invoke(this, DialogButton.NEGATIVE)
            dismissWithAnimation()
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            it.isEnabled = false
            resultCallback?.invoke(this, DialogButton.POSITIVE)
            dismissWithAnimation()
        }
    }
}
