/*
 * Makes the panel and dimmer views visible, then has the activity recompute the panel margins and
 * after that the head size.
 */
package account.ui

import android.view.View
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.RootFrameLayout

internal class PanelShowAction(val activity: MainActivity) : (RootFrameLayout) -> Unit {
    override fun invoke(rootView: RootFrameLayout) {
        activity.findViewById<FrameLayout>(R.id.panel).visibility = View.VISIBLE
        activity.findViewById<View>(R.id.dimmer).visibility = View.VISIBLE
        activity.updatePanelMargins()
        activity.updateHeadSize()
    }
}
