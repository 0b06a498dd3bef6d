/*
 * Predicate that rejects strings that are empty or only whitespace.
 */
package app.assets

internal object NonBlankFilter : (String) -> Boolean {
    override fun invoke(text: String) = !text.isBlank()
}
