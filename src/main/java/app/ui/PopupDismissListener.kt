/*
 * Clears the shared dialog reference on dismiss, so the next notification creates a fresh dialog.
 */
package app.ui

import android.content.DialogInterface

internal class PopupDismissListener(
    private val owner: PurchaseDialogShower
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        owner.outer.owner.dialogRef = null
    }
}
