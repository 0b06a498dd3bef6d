/*
 * Holds one nullable value that changes only through update. Update applies a reducer, calls
 * onValueChanged, notifies the listeners map at once, then notifies syncListeners on the main
 * thread. Both maps hold callbacks by weak reference, so callers must keep their own strong
 * reference. Entries whose referent has been collected are removed during notification.
 */
package app.clientstate

import app.ui.MainThreadUtil.runOnMainThread
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

abstract class ObservableState<T> {
    val listeners = ConcurrentHashMap<WeakReference<(T?) -> Unit>, Int>()
    /**
     * addListener stores 0 as the value; only the keys matter.
     */
    val syncListeners = ConcurrentHashMap<WeakReference<(T?) -> Unit>, Int>()

    var value: T? = null

    init {
        toString()
    }

    open fun onValueChanged(oldVal: T?, newVal: T?) {}

    fun update(reducer: StateReducer<T>) {
        // Read, reduce and write run under one lock, so concurrent updates apply reducers one at a
        // time and none is lost.
        synchronized(listeners) {
            val oldValue = value
            val newValue = reducer.invoke(oldValue)
            value = newValue
            onValueChanged(oldValue, newValue)
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val listener = entry.key.get()
                if (listener != null) {
                    listener(value)
                } else {
                    // The referent was collected, so its entry is dropped.
                    iterator.remove()
                }
            }
        }
        // syncListeners are notified on the main thread with the value current at that time
        runOnMainThread {
            synchronized(syncListeners) {
                val iterator2 = syncListeners.iterator()
                while (iterator2.hasNext()) {
                    val entry2 = iterator2.next()
                    val listener2 = entry2.key.get()
                    if (listener2 != null) {
                        listener2.invoke(value)
                    } else {
                        iterator2.remove()
                    }
                }
            }
        }
    }

    fun addListener(listener: (T?) -> Unit) {
        // The new listener gets the value current when the post runs, without waiting for the next
        // update.
        runOnMainThread {
            listener(value)
        }
        synchronized(syncListeners) {
            // Removing any earlier entry first keeps a single entry per listener when it is added
            // twice.
            removeFromMap(syncListeners, listener)
            syncListeners[WeakReference(listener)] = 0
        }
    }

    fun removeFromMap(map: ConcurrentHashMap<WeakReference<(T?) -> Unit>, Int>, listener: (T?) -> Unit) {
        val iterator = map.keys.iterator()
        while (iterator.hasNext()) {
            val weakRef = iterator.next()
            // Referents are compared with equals, and only the first match is removed.
            if (weakRef.get() == listener) {
                iterator.remove()
                return
            }
        }
    }

    fun removeListener(listener: (T?) -> Unit) {
        synchronized(listeners) {
            removeFromMap(listeners, listener)
        }
        synchronized(syncListeners) {
            removeFromMap(syncListeners, listener)
        }
    }
}
