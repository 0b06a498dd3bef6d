package app.assets

import app.ui.MainThreadUtil.runOnMainThread

/**
 * A request for an asset by [key], falling back to [fallbackKey].
 *
 * Each key is looked up in the in-memory cache first and then read from disk. A hit is
 * delivered to [callback] on the main thread; otherwise the request is registered as a
 * listener for the keys.
 */
internal class ResourceRequest(
    /** The parent asset cache instance. */
    val registry: AssetCache<Any>,
    /** The primary key to look up. */
    val key: String?,
    /** Invoked when data is available. */
    val callback: (Any?, ImageSource) -> Unit,
    /** Key for the fallback resource. */
    val fallbackKey: String,
    /** Invoked when neither key is found. */
    val fallbackCallback: ((ImageSource) -> Unit)?
) : () -> Unit {

    /**
     * Processes the request by checking caches and invoking callbacks sequentially.
     *
     * 1. A hit on [key] is delivered to [callback] and nothing else happens.
     * 2. Otherwise a hit on [fallbackKey] is delivered to [callback]; without a [key] the request ends there.
     * 3. If neither key is found, [fallbackCallback] is invoked.
     * 4. The request is then registered as a listener for [key], if any, and for [fallbackKey].
     */
    override fun invoke() {
        var primaryData: Any? = null
        val resolvedPrimaryKey = key

        if (resolvedPrimaryKey != null) {
            primaryData = registry.cache[resolvedPrimaryKey]
            if (primaryData == null) {
                // putIfAbsent keeps any value another thread cached in the meantime. This request
                // still delivers the value it read itself.
                primaryData = AssetCache.readFromDisk(registry, resolvedPrimaryKey)?.also { value ->
                    registry.cache.putIfAbsent(resolvedPrimaryKey, value)
                }
            }
        }

        // A primary hit ends the request without registering any listener.
        if (primaryData != null) {
            runOnMainThread(MemoryHitDelivery(this, primaryData))
            return
        }

        var fallbackData = registry.cache[fallbackKey]
        if (fallbackData == null) {
            fallbackData = AssetCache.readFromDisk(registry, fallbackKey)?.also { value ->
                registry.cache.putIfAbsent(fallbackKey, value)
            }
        }

        if (fallbackData != null) {
            runOnMainThread(StorageHitDelivery(this, fallbackData))
            // With a primary key the request keeps listening, so a primary asset that arrives
            // later can replace the fallback shown now.
            if (resolvedPrimaryKey == null) return
        } else {
            fallbackCallback?.invoke(ImageSource.PERSISTENT_STORAGE)
        }

        // The same entry goes into both listener sets. The lock makes each check-then-insert
        // atomic against concurrent requests.
        val missData = AssetCache.MissingAssetData(resolvedPrimaryKey, fallbackKey, callback)
        synchronized(registry.listeners) {
            if (resolvedPrimaryKey != null) {
                if (registry.listeners.containsKey(resolvedPrimaryKey)) {
                    registry.listeners[resolvedPrimaryKey]!!.add(missData)
                } else {
                    registry.listeners[resolvedPrimaryKey] = mutableSetOf(missData)
                }
            }
            if (registry.listeners.containsKey(fallbackKey)) {
                registry.listeners[fallbackKey]!!.add(missData)
            } else {
                registry.listeners[fallbackKey] = mutableSetOf(missData)
            }
        }
    }
}
