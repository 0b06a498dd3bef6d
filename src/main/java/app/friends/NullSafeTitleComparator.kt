package app.friends

/**
 * A comparator that compares [FriendRow] objects by their friend's name.
 * Uses an empty string as a default if the name is null.
 *
 * @param delegate The string comparator to use for comparing the names.
 */
class NullSafeTitleComparator<T>(private val delegate: Comparator<in String>) : Comparator<T> {

    /**
     * Either argument that is not a FriendRow throws ClassCastException. The delegate never sees
     * null, so null names tie with empty names.
     */
    override fun compare(o1: T, o2: T): Int {
        // Safely extract names using empty string as a fallback for null values
        val titleA = (o1 as FriendRow).friend.name.orEmpty()
        val titleB = (o2 as FriendRow).friend.name.orEmpty()

        return delegate.compare(titleA, titleB)
    }
}
