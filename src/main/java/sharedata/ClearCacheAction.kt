/*
 * Removes a request key's pending-result map from the shared cache and empties it.
 */
package sharedata

internal class ClearCacheAction(private val request: SharedDataRequester) : () -> Unit {
    override fun invoke() {
        SharedDataCache.caches.remove(request.key)?.clear()
    }
}
