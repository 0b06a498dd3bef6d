/*
 * Waits delayMs, then builds the Deferred and suspends until its result arrives.
 */
package app.ui

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

suspend fun delayedNext(delayMs: Long, block: () -> Deferred<*>) : Any? {
    delay(delayMs)
    return block().await()
}
