/*
 * Orders unseen rows before seen ones; e.g. seen=true against seen=false returns 1, equal flags
 * return 0.
 */
package zenlelin

internal object SeenComparator : Comparator<FriendRow> {
    override fun compare(o1: FriendRow, o2: FriendRow): Int {
        val val1 = o1.seen
        val val2 = o2.seen
        return when {
            val1 && !val2 -> 1
            !val1 && val2 -> -1
            else -> 0
        }
    }
}
