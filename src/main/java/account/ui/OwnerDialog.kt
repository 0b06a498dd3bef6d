/*
 * Dialog that sends the back key to its owner's animated dismissal instead of closing at once.
 */
package account.ui

import android.app.Dialog
import android.content.Context

class OwnerDialog(private val owner: BaseDialogFragment, context: Context, theme: Int) : Dialog(context, theme) {

    override fun onBackPressed() {
        owner.dismissWithAnimation()
    }

}
