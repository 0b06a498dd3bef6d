package zenlelin

import com.google.android.gms.ads.r_2

internal object UsernameComparator : Comparator<FriendRow> {
    /**
     * Orders by display name, and either side may be null.
     */
    override fun compare(o1: FriendRow, o2: FriendRow): Int =
        r_2.a(o1.displayName, o2.displayName)
}
