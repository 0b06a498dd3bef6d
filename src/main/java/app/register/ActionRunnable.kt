/*
 * Wraps a no-argument Kotlin function as a Runnable, calling it on each run.
 */
package app.register

class ActionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
