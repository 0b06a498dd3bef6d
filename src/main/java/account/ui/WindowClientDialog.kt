/*
 * Dialog that reports its own start and stop to global hooks, notifying after starting and before
 * stopping.
 */
package account.ui

import android.app.Activity
import android.app.Dialog
import com.sellerex.id.SupercellId

open class WindowClientDialog(activity: Activity, theme: Int) : Dialog(activity, theme) {
    override fun onStart() {
        super.onStart()
        SupercellId.onWindowClientStart()
    }

    final override fun onStop() {
        SupercellId.onWindowClientStop()
        super.onStop()
    }
}
