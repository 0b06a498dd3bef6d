package app.ui

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope

/**
 * Runs the action once the deferred completes, whether it succeeded or failed.
 */
suspend fun Deferred<*>.alwaysUi(action: () -> Unit) {
    coroutineScope<Unit> {
        try {
            await()
        } catch (e: Exception) {
            // failures are ignored, the action runs in every case
        } finally {
            action()
        }
    }
}
