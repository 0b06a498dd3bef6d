/*
 * Shows a two-button confirm dialog. Cancel only closes it. OK sets the shared notification
 * queue's unmute date one day ahead, hands the queue to UnmuteDataSaver through task, then closes.
 */
package invites

import account.ui.WindowClientDialog
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import app.assets.ViewBindings
import app.ui.UnmuteDataSaver
import app.ui.task
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.util.Date

/**
 * Asks whether to mute invite-to-play notifications; confirming mutes them for a day (the
 * notification queue drops mutable notifications until its unmute date).
 */
class MuteInvitesDialog(activity: Activity) : WindowClientDialog(activity, R.style.SupercellIdPopupDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_confirm_dialog)
        // Clears the window's own background so that only what the layout draws is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ViewBindings.setTextKey(findViewById<TextView>(R.id.dialogTitleTextView), "mute_invites_heading", null)
        ViewBindings.setTextKey(findViewById<TextView>(R.id.dialogTextTextView), "mute_invites_description", null)
        val cancelButton = findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)
        ViewBindings.setTextKey(cancelButton, "mute_invites_cancel_btn", null)
        cancelButton.setOnClickListener { dismiss() }
        val okButton = findViewById<WidthAdjustingMultilineButton>(R.id.okButton)
        ViewBindings.setTextKey(okButton, "mute_invites_btn", null)
        okButton.setOnClickListener {
            val queue = SupercellId.getSharedServices().notificationQueue
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day from now; the trailing L makes the sum
            // long arithmetic alongside currentTimeMillis.
            queue.unmuteDate = Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L)
            // The date is set on the queue before the saver is built, so the saver is handed the
            // queue that already holds the new date.
            task(UnmuteDataSaver(queue))
            dismiss()
        }
    }
}
