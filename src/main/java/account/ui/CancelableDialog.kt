package account.ui

import android.app.Dialog
import android.content.Context

/**
 * Dialog that notifies its [ConfirmDialog] owner and dismisses it when back is pressed.
 */
internal class CancelableDialog(val owner: ConfirmDialog, context: Context, theme: Int) : Dialog(context, theme) {
    override fun onBackPressed() {
        // Back runs the owner's confirm listener, if one is set, and then dismisses the owner with
        // animation.
        owner.onConfirmListener?.invoke(owner)
        owner.dismissWithAnimation()
    }
}
