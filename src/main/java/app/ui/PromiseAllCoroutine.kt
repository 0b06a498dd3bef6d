package app.ui

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Awaits every [Deferred] of [tasks] in order and completes with their results as a list.
 */
fun all(tasks: Collection<Deferred<*>>): Deferred<List<Any?>> = GlobalScope.async {
    // If any task fails, await throws and the combined Deferred fails. An empty collection yields
    // an empty list.
    tasks.map { it.await() }
}
