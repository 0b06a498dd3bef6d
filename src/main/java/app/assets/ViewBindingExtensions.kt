/*
 * Thin wrappers that forward each call unchanged to ViewBindings, giving its text, image and span
 * helpers receiver forms on views and strings, plus plain-function twins.
 */
package app.assets

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.ImageView
import android.widget.TextView
import com.sellerex.id.model.ProfileImage

// The ViewBindings members in the extension forms that the screens call.

fun TextView.setTextKey(key: String, callback: ((TextView, String) -> CharSequence?)? = null) =
        ViewBindings.setTextKey(this, key, callback)

fun ImageView.setSrcKey(key: String, fade: Boolean) = ViewBindings.setSrcKey(this, key, fade)

fun TextView.setTextWithReplacements(key: String, replacements: Map<String, CharSequence>, callback: ((String) -> CharSequence?)?) =
        ViewBindings.setTextWithReplacements(this, key, replacements, callback)

fun TextView.setTextWithPairs(key: String, replacements: Array<out Pair<String, CharSequence>>, callback: ((String) -> CharSequence?)? = null) =
        ViewBindings.setTextWithPairs(this, key, replacements, callback)

/**
 * Same as the receiver form with no callback, for calls that pass the view as an argument.
 */
fun setTextWithPairs(view: TextView, key: String, replacements: Array<out Pair<String, CharSequence>>) =
        ViewBindings.setTextWithPairs(view, key, replacements, null)

fun ImageView.setProfileImage(image: ProfileImage) = ViewBindings.setProfileImage(this, image)

fun TextView.unbindText() = ViewBindings.unbindText(this)

fun TextView.setPlainText(key: String) = ViewBindings.setPlainText(this, key)

fun TextView.setTextWithArg(key: String, arg: Any) = ViewBindings.setTextWithArg(this, key, arg)

fun TextView.setStyledText(key: String, link: String?, callback: ((TextView, CharSequence) -> Unit)?) =
        ViewBindings.setStyledText(this, key, link, callback)

/**
 * Without JvmName this extension and the top-level bold(str) below would compile to the same
 * static method signature and clash.
 */
@JvmName("boldText")
fun String.bold(): Spanned = ViewBindings.bold(this)

fun bold(str: String): Spanned = ViewBindings.bold(str)

/**
 * Renamed on the JVM for the same reason: it shares a signature with the top-level
 * replaceExpressions below.
 */
@JvmName("replaceExpressionsIn")
fun CharSequence.replaceExpressions(block: (String, SpannableStringBuilder) -> Unit) = ViewBindings.replaceExpressions(this, block)

fun replaceExpressions(text: CharSequence, block: (String, SpannableStringBuilder) -> Unit) = ViewBindings.replaceExpressions(text, block)

/**
 * Returns the ViewBindings map itself on each access, so changes through it reach ViewBindings.
 */
val textCallbacks: MutableMap<TextView, (String) -> Unit>
    get() = ViewBindings.textCallbacks
