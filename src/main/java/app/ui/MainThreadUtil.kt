/*
 * Runs the action at once on the main thread, or otherwise posts it to the main looper.
 */
package app.ui

import android.os.Handler
import android.os.Looper

object MainThreadUtil {
    fun runOnMainThread(action: () -> Unit) {
        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() == mainLooper) {
            action()
        } else {
            Handler(mainLooper).post { action() }
        }
    }
}
