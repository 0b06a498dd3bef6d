/*
 * Error handler that swallows any exception and returns null.
 */
package app.ui

object NullErrorHandler : (Exception) -> Any? {
    override fun invoke(e: Exception) = null
}
