package app.assets

import android.text.SpannableStringBuilder

/**
 * Appends expression text in bold.
 */
internal object BoldExpressionAppender : (String, SpannableStringBuilder) -> Unit {
    /**
     * Adds [text] to [result] formatted as bold.
     */
    override fun invoke(text: String, result: SpannableStringBuilder) {
        // Markup inside text is parsed rather than shown literally.
        val formattedText = ViewBindings.bold(text)
        result.append(formattedText)
    }
}
