/*
 * Matches the whole string against TranslationStore's asset-name pattern, or returns null.
 */
package app.assets

internal object RegexMatchFunction : (String) -> MatchResult? {
    override fun invoke(text: String): MatchResult? {
        return TranslationStore.assetNamePattern.matchEntire(text)
    }
}
