package sharedata

import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import ze.o_2

/**
 * Soft references let idle pending results be reclaimed under memory pressure.
 */
internal object SharedDataCache {
    // Pending results per request key, then per app package
    @JvmField
    val caches = ConcurrentHashMap<String, ConcurrentHashMap<String, SoftReference<o_2<String>>>>()
}
