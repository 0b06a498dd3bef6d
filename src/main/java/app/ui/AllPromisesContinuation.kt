package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// Awaits the deferreds one after another and collects their results in order.
fun <T> all(vararg deferreds: Deferred<T>): suspend CoroutineScope.() -> List<T> = {
    deferreds.map { it.await() }
}
