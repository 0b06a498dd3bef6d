/*
 * Fires on the target's next layout change only: it unregisters itself, then posts a runnable that
 * later calls l with the target.
 */
package app.ui

import android.view.View

class AfterLayoutListener<T : View>(val target: T, val l: (T) -> Unit) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        target.removeOnLayoutChangeListener(this)
        target.post(AfterLayoutRunnable())
    }

    inner class AfterLayoutRunnable : Runnable {
        override fun run() {
            l(target)
        }
    }
}
