/*
 * Function object that maps every exception to null, ignoring it.
 */
package app.ui

object ExceptionToNull: (Exception) -> Any? {
    override fun invoke(it: Exception): Any? {
        return null
    }
}
