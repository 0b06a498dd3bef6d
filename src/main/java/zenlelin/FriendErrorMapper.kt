/*
 * Turns one exception into a map giving that same exception to every row's app account; duplicate
 * accounts collapse to one entry.
 */
package zenlelin

internal class FriendErrorMapper(
    private val rows: List<FriendRow>
) : (Exception) -> Map<String, Exception> {
    override fun invoke(p1: Exception): Map<String, Exception> {
        val errorsByApp = mutableMapOf<String, Exception>()
        rows.forEach {
            errorsByApp[it.appAccount] = p1
        }
        return errorsByApp
    }
}
