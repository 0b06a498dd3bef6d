/*
 * Hands a value to every listener pending under the captured key, then removes that key, holding
 * the pending map's lock the whole time.
 */
package app.ui

class CallbackNotifier(
    val captured: SoftValueCache.FetchCallback,
    val value: Any?
) : () -> Unit {

    override fun invoke() {
        val cache = captured.cache
        val key = captured.key
        val result = value
        synchronized(cache.pending) {
            cache.pending[key]?.let { listeners ->
                for (listener in listeners) {
                    listener(result)
                }
            }
            cache.pending.remove(key)
        }
    }
}
