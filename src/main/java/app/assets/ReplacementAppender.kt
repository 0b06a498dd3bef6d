package app.assets

import android.text.SpannableStringBuilder

/**
 * Internal helper lambda used during expression replacement to look up values in the map.
 */
internal class ReplacementAppender(
    private val parent: ViewBindings.ReplacementCallback
) : (String, SpannableStringBuilder) -> Unit {
    /**
     * Looks up [text] in the parent's replacements, then fallback, and appends the result to [result].
     */
    override fun invoke(text: String, result: SpannableStringBuilder) {
        // A map entry takes precedence over fallback. If neither gives a value, the expression is
        // dropped along with its brackets.
        val replacement = parent.replacements[text] ?: parent.fallback?.invoke(text) ?: return
        result.append(replacement)
    }
}
