/*
 * Casts both values to friend rows and compares their names with the supplied comparator, treating
 * a null name as an empty string.
 */
package app.friends2

class NullSafeNameComparator<T>(private val delegate: Comparator<in String>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return delegate.compare((o1 as FriendRow).name ?: "", (o2 as FriendRow).name ?: "")
    }
}
