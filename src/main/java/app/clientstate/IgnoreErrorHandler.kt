/*
 * Exception handler that discards every exception passed to it.
 */
package app.clientstate

object IgnoreErrorHandler : Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        // Ignore the exception
    }
}
