/*
 * Accepts a match with exactly two capture groups, since groupValues also holds the whole match.
 */
package app.assets

internal object ThreeSegmentFilter : (MatchResult) -> Boolean {
    override fun invoke(parts: MatchResult) = parts.groupValues.size == 3
}
