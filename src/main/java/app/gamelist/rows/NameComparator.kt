package app.gamelist.rows

import com.google.android.gms.ads.r_2

/**
 * Both items must be NamedScoreRow; names are passed through even when null.
 */
object NameComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int =
        r_2.a((o1 as NamedScoreRow).name, (o2 as NamedScoreRow).name)
}
