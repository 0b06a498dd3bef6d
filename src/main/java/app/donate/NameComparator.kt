package app.donate

import java.text.Collator

/** Friends by name; a missing name sorts first. */
object NameComparator : Comparator<FriendRow> {
    override fun compare(o1: FriendRow, o2: FriendRow): Int = compareValues(o1.name, o2.name)
}

/** Friends by name in the language's order; a missing name sorts as the empty name. */
class NullToEmptyNameComparator(private val collator: Collator) : Comparator<FriendRow> {
    override fun compare(o1: FriendRow, o2: FriendRow): Int = collator.compare(o1.name ?: "", o2.name ?: "")
}
