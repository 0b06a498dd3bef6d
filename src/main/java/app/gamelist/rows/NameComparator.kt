/*
 * Orders NamedScoreRow items by nullable name, nulls first; other argument types throw
 * ClassCastException.
 */
package app.gamelist.rows


object NameComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int =
        compareValues((o1 as NamedScoreRow).name, (o2 as NamedScoreRow).name)
}
