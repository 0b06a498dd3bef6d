package app.ui

import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Simple soft-reference-backed cache with coalesced loading to avoid duplicate fetches.
 */
class SoftValueCache<T>(private val fetcher: (String, (T) -> Unit) -> Unit) {
    private val softCache = ConcurrentHashMap<String, SoftReference<T>>()
    private val pending = LinkedHashMap<String, MutableList<(T) -> Unit>>()

    fun getOrFetch(key: String, callback: (T) -> Unit) {
        // A cleared soft reference counts as a miss and falls through to a fetch.
        softCache[key]?.get()?.let {
            callback(it)
            return
        }
        synchronized(pending) {
            val existing = pending[key]
            // A fetch for this key is already in flight, so the callback is queued instead of
            // fetching again.
            if (existing != null) {
                existing.add(callback)
                return
            }
            pending[key] = mutableListOf(callback)

            // The fetch callback only holds the cache weakly
            val cacheReference = WeakReference(softCache)
            // fetcher is invoked while the pending lock is held.
            fetcher(key, object : (T) -> Unit {
                override fun invoke(result: T) {
                    cacheReference.get()?.put(key, SoftReference(result))
                    MainThreadUtil.runOnMainThread {
                        val callbacks = pending.remove(key)
                        callbacks?.forEach { it(result) }
                    }
                }
            })
        }
    }
}
