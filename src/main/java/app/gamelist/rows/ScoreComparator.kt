package app.gamelist.rows

/**
 * Arguments are passed as (o2, o1), reversing compareValues' order, so higher scores come
 * first.
 */
class ScoreComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o2 as NamedScoreRow).score, (o1 as NamedScoreRow).score)
}
