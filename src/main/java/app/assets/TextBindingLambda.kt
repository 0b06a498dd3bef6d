/*
 * Turns a bound string into styled text by running ViewBindings.replaceExpressions with an
 * appender that applies this object's span source and exclusive-exclusive flags.
 */
package app.assets

import android.text.Spanned
import android.widget.TextView

internal class TextBindingLambda(
    val source: Any
) : (TextView, String) -> CharSequence {
    val spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    override fun invoke(textView: TextView, value: String): CharSequence {
        return ViewBindings.replaceExpressions(value, SpanAppendLambda(this))
    }
}
