/*
 * Replaces the Kotlin platform hook for adding suppressed exceptions with one that discards them.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package suppression

import kotlin.internal.PlatformImplementations

internal open class ThrowableSuppressor : PlatformImplementations() {
    // Suppressed exceptions are not recorded.
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
    }
}
