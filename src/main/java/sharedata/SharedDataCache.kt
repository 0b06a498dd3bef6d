package sharedata

import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred

/**
 * Soft references let idle pending results be reclaimed under memory pressure.
 */
internal object SharedDataCache {
    // Pending results per request key, then per app package
    @JvmField
    val caches = ConcurrentHashMap<String, ConcurrentHashMap<String, SoftReference<CompletableDeferred<String>>>>()
}
