package app.gamelist.rows

import app.ui.compareNullable

/**
 * Arguments are passed as (o2, o1), reversing compareNullable's order, so higher scores come
 * first.
 */
class ScoreComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareNullable((o2 as NamedScoreRow).score, (o1 as NamedScoreRow).score)
}
