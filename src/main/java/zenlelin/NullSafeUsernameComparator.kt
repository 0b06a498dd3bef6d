/*
 * Compares items as FriendRow by display name, null counting as empty; a non-FriendRow item throws
 * ClassCastException.
 */
package zenlelin

internal class NullSafeUsernameComparator<T>(private val delegate: Comparator<String>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val val1 = (o1 as FriendRow).displayName ?: ""
        val val2 = (o2 as FriendRow).displayName ?: ""
        return delegate.compare(val1, val2)
    }
}
