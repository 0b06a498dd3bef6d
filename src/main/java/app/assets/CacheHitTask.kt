/*
 * Wraps a ready value so running it delivers the value tagged CACHE.
 */
package app.assets

class CacheHitTask(private val callback: (Any?, ImageSource) -> Unit, private val value: Any?) : () -> Unit {
    override fun invoke() {
        callback.invoke(value, ImageSource.CACHE)
    }
}
