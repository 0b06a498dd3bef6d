package app.friends

import com.google.android.gms.ads.r_2

object SortedNameComparator : Comparator<Any> {
    /**
     * Both arguments must be FriendRow, or the cast throws. Names reach r_2.a unchanged, possibly
     * null.
     */
    override fun compare(o1: Any, o2: Any): Int {
        /**
         * Compares two FriendRow objects by their friend's name.
         * Uses r_2.a for name comparison.
         */
        val row1 = o1 as FriendRow
        val row2 = o2 as FriendRow
        return r_2.a(row1.friend.name, row2.friend.name)
    }
}
