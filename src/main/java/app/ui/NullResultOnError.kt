package app.ui

/**
 * Error handler that consumes the exception and yields `null`.
 */
internal object NullResultOnError : (Exception) -> Any? {
    /**
     * Every exception, whatever its type, maps to null and is neither rethrown nor logged.
     */
    override fun invoke(none: Exception): Any? {
        return null
    }
}
