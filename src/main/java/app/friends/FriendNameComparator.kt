package app.friends

import accounts.SystemLink

/**
 * Orders connected games first, then new ones, and only then by name ignoring case.
 */
object FriendNameComparator : Comparator<SystemLink> {
    override fun compare(left: SystemLink, right: SystemLink): Int {
        val leftIsConnected = left.isConnected
        val rightIsConnected = right.isConnected

        val leftPrioritized = left.isNew()
        val rightPrioritized = right.isNew()

        if (leftIsConnected && !rightIsConnected) return -1
        if (!leftIsConnected && rightIsConnected) return 1

        if (leftPrioritized && !rightPrioritized) return -1
        if (!leftPrioritized && rightPrioritized) return 1

        return left.name.compareTo(right.name, ignoreCase = true)
    }
}
