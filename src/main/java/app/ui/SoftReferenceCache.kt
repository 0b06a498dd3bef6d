package app.ui

import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred

class SoftReferenceCache<T>(val fetch: (String) -> Deferred<out T>) {
    private val cache: ConcurrentHashMap<String, SoftReference<Deferred<out T>>> = ConcurrentHashMap()

    /**
     * The task itself is cached, not its result: callers share a running fetch, and a finished one
     * is fetched again. The GC may clear soft references under memory pressure, which leads to a
     * fresh fetch.
     */
    fun get(key: String): Deferred<out T> {
        var cachedItem = cache[key]
        if (cachedItem != null) {
            cachedItem.get()?.takeUnless { it.isCompleted }?.let { return it }
        }
        // Concurrent misses may each fetch, and the last stored task wins.
        return fetch(key).also { cache[key] = SoftReference(it) }
    }

    fun clear() {
        cache.clear()
    }
}
