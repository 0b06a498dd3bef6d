/*
 * Adapts a Kotlin lambda to Runnable so it can be posted to a view.
 */
package app.login

class ActionRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        block()
    }
}
