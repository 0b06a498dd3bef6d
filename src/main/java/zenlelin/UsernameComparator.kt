/*
 * Orders rows by display name; compareValues puts null names first.
 */
package zenlelin


internal object UsernameComparator : Comparator<FriendRow> {
    override fun compare(o1: FriendRow, o2: FriendRow): Int =
        compareValues(o1.displayName, o2.displayName)
}
