/*
 * Error callback that discards every exception, so failed diff loads go unreported.
 */
package chat

object IgnoreErrorHandler : (Exception) -> Unit {
    override fun invoke(error: Exception) { }
}
