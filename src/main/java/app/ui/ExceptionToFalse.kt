/*
 * Function object that maps any exception to false and discards it.
 */
package app.ui

object ExceptionToFalse : (Exception) -> Boolean {
    override fun invoke(arg: Exception): Boolean {
        return false
    }
}
