package donation.dialog

import account.ui.WindowClientDialog
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import app.assets.ViewBindings
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

/** Asks to confirm declining a received donation; [onConfirm] or [onCancel] runs, then it closes. */
class ConfirmDonationDialog(activity: Activity) : WindowClientDialog(activity, R.style.SupercellIdPopupDialogTheme) {

    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_confirm_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ViewBindings.setTextKey(findViewById<TextView>(R.id.dialogTitleTextView), "account_received_donation_confirm_decline_heading", null)
        ViewBindings.setTextKey(findViewById<TextView>(R.id.dialogTextTextView), "account_received_donation_confirm_decline_description", null)
        val cancelButton = findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)
        ViewBindings.setTextKey(cancelButton, "account_received_donation_confirm_decline_btn_cancel", null)
        cancelButton.setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
        val okButton = findViewById<WidthAdjustingMultilineButton>(R.id.okButton)
        ViewBindings.setTextKey(okButton, "account_received_donation_confirm_decline_btn_confirm", null)
        okButton.setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
    }
}
