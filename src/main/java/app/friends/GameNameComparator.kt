package app.friends


/**
 * A Comparator for FriendRow objects based on their friend's name.
 */
object GameNameComparator : Comparator<Any?> {
    /**
     * Both arguments must be FriendRow; null or other types throw. Names reach compareValues unchanged,
     * possibly null.
     */
    override fun compare(o1: Any?, o2: Any?): Int {
        // Cast input objects to FriendRow to access their friends' names
        val row1 = o1 as FriendRow
        val row2 = o2 as FriendRow
        return compareValues(row1.friend.name, row2.friend.name)
    }
}
