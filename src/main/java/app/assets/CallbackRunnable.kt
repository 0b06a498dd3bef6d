/*
 * Runnable that passes the stored url to the callback when it runs.
 */
package app.assets

internal class CallbackRunnable(
    private val callback: (String?) -> Unit,
    tag: String,
    private val url: String
) : Runnable {
    override fun run() {
        callback.invoke(url)
    }
}
