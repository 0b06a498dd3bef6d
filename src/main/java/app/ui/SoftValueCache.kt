package app.ui

import java.lang.ref.SoftReference
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Simple soft-reference-backed cache with coalesced loading to avoid duplicate fetches.
 */
class SoftValueCache<T>(private val fetcher: (String, (T) -> Unit) -> Unit) {
    private val softCache = ConcurrentHashMap<String, SoftReference<T>>()
    internal val pending = LinkedHashMap<String, MutableList<(T) -> Unit>>()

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

            // fetcher is invoked while the pending lock is held.
            @Suppress("UNCHECKED_CAST")
            fetcher(key, FetchCallback(this as SoftValueCache<Any?>, key))
        }
    }

    /**
     * Stores the fetched value, then hands it to the waiting callbacks on the main thread.
     */
    class FetchCallback(val cache: SoftValueCache<Any?>, val key: String) : (Any?) -> Unit {
        override fun invoke(result: Any?) {
            cache.softCache[key] = SoftReference(result)
            MainThreadUtil.runOnMainThread(CallbackNotifier(this, result))
        }
    }
}
