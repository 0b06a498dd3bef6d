/*
 * Orders friend rows by name using compareValues, so a null name sorts first.
 */
package app.friends2

object NameComparator : Comparator<FriendRow> {
    override fun compare(o1: FriendRow?, o2: FriendRow?): Int {
        return compareValues((o1 as FriendRow).name, (o2 as FriendRow).name)
    }
}
