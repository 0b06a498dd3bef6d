package app.ui

import builders.startTask
import tasks.Task
import tasks.TaskExecutors
import tasks.delay

class AsyncLoader<V>(val onSuccess: (V) -> Unit, val onFail: (Exception) -> Unit) {
    private var currentRequest: Task<out V>? = null

    fun load(task: Task<out V>) {
        // Setting this before subscribing means any earlier task's late result or failure is
        // dropped.
        currentRequest = task
        // Results are delivered only while the task is still the current request
        task.subscribeUi(this, { value -> if (currentRequest == task) onSuccess(value) },
                { if (currentRequest == task) onFail(it) })
    }

    /**
     * Runs action on the background executor after a fixed 500 ms delay, then delivers it like any
     * loaded task.
     */
    fun loadWithDelay(action: () -> V) {
        val delayMillis = 500L
        val delayedResponse = TaskExecutors.bg.startTask {
            delay(delayMillis)
            action()
        }
        load(delayedResponse)
    }
}
