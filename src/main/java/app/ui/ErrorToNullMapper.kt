/*
 * Exception handler that discards the given exception and returns null.
 */
package app.ui

internal object ErrorToNullMapper : (Exception) -> Any? {
    override fun invoke(p1: Exception): Any? {
        return null
    }
}
