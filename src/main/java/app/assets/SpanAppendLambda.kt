/*
 * Appends each piece of text to the builder with the binder's span source and flags, so every
 * piece carries the same span.
 */
package app.assets

import android.text.SpannableStringBuilder
import app.ui.SpannableHelper

internal class SpanAppendLambda(
    private val binder: TextBindingLambda
) : (String, SpannableStringBuilder) -> Unit {
    override fun invoke(text: String, result: SpannableStringBuilder) {
        with(SpannableHelper) { result.appendText(text, binder.source, binder.spanFlags) }
    }
}
