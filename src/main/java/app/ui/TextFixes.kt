/*
 * Attaches a text watcher to a TextView. On each edit it tags runs of Arabic script with
 * ArabicSpan. If the text holds Arabic and the view is all caps, it turns off the view's all-caps
 * and upper-cases the text itself in the configured locale instead. onTextChanged sets that
 * upper-case flag, and afterTextChanged, which follows it, rewrites the text and adds the spans.
 * applyFont sets a font resource and then applies these fixes.
 */
package app.ui

import android.annotation.SuppressLint
import android.text.Annotation
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.SupercellId
import com.sellerex.id.util.ArabicSpan

/**
 * Matches characters in U+0600–U+06FF, the Arabic block, joined by a single space or U+200C, so a
 * phrase of several Arabic words forms one match.
 */
private val arabicPattern = "[\\u0600-\\u06FF]+([\\u0020\\u200c][\\u0600-\\u06FF]+)*".toRegex(RegexOption.IGNORE_CASE)

private val skipGravityFix = true

@SuppressLint("RtlHardcoded")
fun TextView.applyFixes(): TextView {
    if (!skipGravityFix) {
        if (gravity and Gravity.START == Gravity.START) {
            gravity = Gravity.START xor gravity or Gravity.LEFT
        }
        if (gravity and Gravity.END == Gravity.END) {
            gravity = Gravity.END xor gravity or Gravity.RIGHT
        }
    }
    addTextChangedListener(object: TextWatcher {
        // Once set, this flag is never cleared, so every later edit is also upper-cased.
        var needsUpperCase: Boolean = false

        override fun afterTextChanged(editable: Editable?) {
            if(editable == null){
                return
            }

            // A whole-text marker span, held during this pass, makes nested passes return early. It is set before replace
            // below, so the nested callback that replace triggers stops here.
            val hasFlag = editable.getSpans(0, editable.length, Annotation::class.java).any {
                it.key == "SupercellIdApplyFixes"
            }

            if(hasFlag){
                return
            }

            val marker = Annotation("SupercellIdApplyFixes", "true")
            editable.setSpan(marker, 0, editable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            if (needsUpperCase) {
                var upperCased : String = editable!!.toString()
                upperCased = upperCased.uppercase(SupercellId.getSharedServices().config.locale)

                if (editable.toString() != upperCased) {
                    // Replaces the text only when upper-casing changes it, so unchanged text
                    // causes no extra edit.
                    editable.replace(0, editable.length, upperCased)
                }
            }

            arabicPattern.findAll(editable).forEach {
                // The match range is inclusive while setSpan's end is exclusive, so a match at
                // 3..7 becomes a span from 3 to 8.
                editable.setSpan(ArabicSpan(), it.range.first, it.range.last  + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            // Removing the marker lets the next real edit run the whole pass again.
            editable.removeSpan(marker)
        }

        override fun beforeTextChanged(editable: CharSequence?, start: Int, count: Int, before: Int) {
            // nothing
        }

        override fun onTextChanged(editable: CharSequence?, start: Int, before: Int, count: Int) {
            editable?.let {
                // The view's own all-caps is switched off here, and upper-casing moves to
                // afterTextChanged, where it uses the configured locale.
                if (arabicPattern.containsMatchIn(editable!!) && isAllCapsText(this@applyFixes)) {
                    this@applyFixes.isAllCaps = false
                    needsUpperCase = true
                }
            }
        }
    })

    return this
}

fun TextView.applyFont(font: Int) {
    typeface = ResourcesCompat.getFont(context, font)
    applyFixes()
}
