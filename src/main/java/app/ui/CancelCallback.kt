/*
 * Turns a cancellation-only handler into an exception handler that ignores every other exception.
 */
package app.ui

import java.util.concurrent.CancellationException

class CancelCallback(private val callback: (e: CancellationException) -> Unit) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        when (e) {
            is CancellationException -> callback(e)
        }
    }
}
