/*
 * A singleton exception handler that ignores any exception and returns null.
 */
package app.ui

import kotlin.jvm.internal.Lambda

object IgnoreExceptionHandler : Lambda<Nothing?>(1), (Exception) -> Nothing? {
    override fun invoke(exception: Exception): Nothing? {
        return null
    }
}
