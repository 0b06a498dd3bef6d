package app.friends


object SortedNameComparator : Comparator<Any> {
    /**
     * Both arguments must be FriendRow, or the cast throws. Names reach compareValues unchanged, possibly
     * null.
     */
    override fun compare(o1: Any, o2: Any): Int {
        /**
         * Compares two FriendRow objects by their friend's name.
         * Uses compareValues for name comparison.
         */
        val row1 = o1 as FriendRow
        val row2 = o2 as FriendRow
        return compareValues(row1.friend.name, row2.friend.name)
    }
}
