package app.ui

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class AsyncLoader<V>(val onSuccess: (V) -> Unit, val onFail: (Exception) -> Unit) {
    private var currentRequest: Deferred<V>? = null

    fun load(task: Deferred<V>) {
        // Setting this before subscribing means any earlier task's late result or failure is
        // dropped.
        currentRequest = task
        // Results are delivered only while the task is still the current request
        task.subscribeUiWith(this, { _, value -> if (currentRequest == task) onSuccess(value) },
                { _, e -> if (currentRequest == task) onFail(e) })
    }

    /**
     * Starts action's task on the background executor after a fixed 500 ms delay, then delivers it
     * like any loaded task.
     */
    fun loadWithDelay(action: () -> Deferred<V>) {
        val delayMillis = 500L
        val delayedResponse = GlobalScope.async(Dispatchers.Default) {
            delay(delayMillis)
            action().await()
        }
        load(delayedResponse)
    }
}
