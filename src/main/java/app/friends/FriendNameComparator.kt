package app.friends

import accounts.GameEntry

/**
 * Orders hidden entries first, then recent ones, and only then by name ignoring case.
 */
object FriendNameComparator : Comparator<GameEntry> {
    override fun compare(left: GameEntry, right: GameEntry): Int {
        val leftIsHidden = left.isHidden
        val rightIsHidden = right.isHidden

        val leftPrioritized = left.isRecent
        val rightPrioritized = right.isRecent

        if (leftIsHidden && !rightIsHidden) return -1
        if (!leftIsHidden && rightIsHidden) return 1

        if (leftPrioritized && !rightPrioritized) return -1
        if (!leftPrioritized && rightPrioritized) return 1

        return left.name.compareTo(right.name, ignoreCase = true)
    }
}
