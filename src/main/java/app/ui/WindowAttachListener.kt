/*
 * While its view is attached, registers with the root frame layout found from that view and
 * applies the current insets at once. On detach it unregisters and clears the layout.
 */
package app.ui

import android.view.View
import com.sellerex.id.view.RootFrameLayout

abstract class WindowAttachListener : RootFrameLayout.InsetsListener, View.OnAttachStateChangeListener {

    var rootLayout: RootFrameLayout? = null

    override fun onViewAttachedToWindow(v: View) {
        rootLayout = v.findRootFrameLayout()
        rootLayout?.let { p ->
            p.insetsListeners.add(this)
            applyInsets(p.insets)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        rootLayout?.run {
            insetsListeners.remove(this@WindowAttachListener)
        }
        rootLayout = null
    }
}
