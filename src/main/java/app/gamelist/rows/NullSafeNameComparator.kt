/*
 * Orders NamedScoreRow items with a delegate string comparator, treating a null name as the empty
 * string.
 */
package app.gamelist.rows

class NullSafeNameComparator<T>(private val delegate: Comparator<String>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        delegate.compare((o1 as NamedScoreRow).name.orEmpty(), (o2 as NamedScoreRow).name.orEmpty())
}
