package app.ui

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

// null when the value is not ready within the given time
suspend fun Deferred<*>.nullAfter(milliseconds: Long): Any? =
    coroutineScope { withTimeoutOrNull(milliseconds) { await() } }
