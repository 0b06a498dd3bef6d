/*
 * Awaits both deferred values, first then second, and returns them as a pair.
 */
package app.ui

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope

suspend fun <A, B> both(first: Deferred<A>, second: Deferred<B>) =
    coroutineScope { first.await() to second.await() }
