package app.friends

/**
 * Compares two [FriendRow] objects to prioritize friends who are currently playing.
 */
object PlayingStatusComparator : Comparator<Any> {
    /**
     * Only the Playing status counts; every other status ranks equal. Ties return 0, so earlier
     * order survives only under a stable sort.
     */
    override fun compare(o1: Any, o2: Any): Int {
        val row1 = o1 as FriendRow
        val row2 = o2 as FriendRow

        // Determine if each row represents a friend who is currently playing
        val isRow1Playing = row1.status is FriendRow.Status2.Playing
        val isRow2Playing = row2.status is FriendRow.Status2.Playing

        // Prioritize rows where the friend is playing (playing first)
        return when {
            isRow1Playing && !isRow2Playing -> -1
            !isRow1Playing && isRow2Playing -> 1
            // If both are playing or neither are playing, maintain current order (0)
            else -> 0
        }
    }
}
