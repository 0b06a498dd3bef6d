package app.friends

/**
 * A Comparator that handles null values by treating them as empty strings.
 * It compares FriendRow objects based on their friend's name, using a delegate Comparator<String>.
 */
class NullSafeNameComparator<T>(private val delegate: Comparator<in String>) : Comparator<T> {

    /**
     * Both arguments must be FriendRow, or the cast throws ClassCastException. A null name
     * compares exactly like an empty one.
     */
    override fun compare(o1: T, o2: T): Int {
        // Cast T to FriendRow to access the name, providing empty string if null
        val name1 = (o1 as FriendRow).friend.name ?: ""
        val name2 = (o2 as FriendRow).friend.name ?: ""
        return delegate.compare(name1, name2)
    }
}
