/*
 * Confirmation dialog built on ConfirmDialog. newInstance fills the title, text and button keys,
 * and the OK button is wired here to log out.
 */
package account.ui

import android.os.Bundle
import android.view.View
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class LogoutConfirmDialog : ConfirmDialog() {

    companion object {
        fun newInstance(): LogoutConfirmDialog {
            return LogoutConfirmDialog().apply {
                // A Bundle already set as arguments would be extended; a fresh instance gets a new
                // one.
                arguments = (arguments ?: Bundle()).apply {
                    putString("titleKey", "account_confirm_heading")
                    putString("textKey", "account_confirm_description")
                    putString("okButtonKey", "account_confirm_btn_confirm")
                    putString("cancelButtonKey", "account_confirm_btn_cancel")
                }
            }
        }
    }

    var onConfirmListener2: ((LogoutConfirmDialog) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ConfirmDialog sets no OK handler, so nothing is replaced. The order is: disable the
        // button, notify onConfirmListener2, log out, fade this dialog out, then call the global
        // dismiss(). onConfirmListener is not called from this button.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            it.isEnabled = false
            onConfirmListener2?.invoke(this)
            SupercellId.logout()
            dismissWithAnimation()
            SupercellId.dismiss()
        }
    }
}
