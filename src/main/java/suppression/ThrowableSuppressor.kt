package suppression

import platform.Suppressor

/**
 * Subclasses cannot turn recording back on, because this override is final.
 */
internal open class ThrowableSuppressor : Suppressor() {
    // Suppressed exceptions are not recorded.
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
    }
}
