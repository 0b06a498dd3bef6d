/*
 * On an exception, clears the verifier's issuedAt and reports false through the wrapped callback.
 */
package app.assets

import android.util.Log

internal class FailureCallback(
    private val state: JwtVerifier,
    private val callback: (Boolean) -> Unit
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        Log.getStackTraceString(exception)
        state.issuedAt = null
        callback(false)
    }
}
