/*
 * Extension helpers append text to a SpannableStringBuilder with spans covering only the appended
 * part, and formatSupercellId renders an ID as a prefixed code.
 */
package app.ui

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object SpannableHelper {
    fun SpannableStringBuilder.appendStyledText(text: CharSequence, typeface: Typeface?, color: Int?): SpannableStringBuilder {
        // Only non-null styles become spans; with both null the text is appended without spans.
        val listOfSpans = listOf(
            typeface?.let { CustomTypefaceSpan(it) },
            color?.let { ForegroundColorSpan(it) },
        ).filterNotNull().map { Pair(it, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

        return appendSpans(text, *listOfSpans.toTypedArray())
    }

    fun SpannableStringBuilder.appendText(text: CharSequence, what: Any, flags: Int): SpannableStringBuilder {
        // Length before appending marks where the new span starts.
        val start = length
        append(text)
        setSpan(what, start, length, flags)
        return this
    }

    fun SpannableStringBuilder.appendSpans(text: CharSequence, vararg spans: Pair<Any, Int>): SpannableStringBuilder {
        val start = length
        append(text)
        spans.forEach { (span, flags) -> this.setSpan(span, start, length, flags) }
        return this
    }

    /**
     * Formats a Supercell ID as a `#SC-` code, or returns `null` when it can't be parsed.
     */
    fun formatSupercellId(supercellId: String): String? {
        val supercellIdParts = supercellId.split('-', limit = 3)
        // Keeps the low 8 bits, so "300" gives 44; a leading '-' leaves part 0 empty and yields
        // null.
        val scIdLowerAlphabet = supercellIdParts.getOrNull(0)?.toIntOrNull(10)?.and(0xFF)
        if (scIdLowerAlphabet == null) {
            return null
        }

        // Parsed as hex and masked to 32 bits.
        val scIdUpperAlphabet = supercellIdParts.getOrNull(1)?.toLongOrNull(16)?.and(0xFFFFFFFFL)
        if (scIdUpperAlphabet == null) {
            return null
        }

        // Shifting by 8 leaves room for the low byte, so the value stays under 2^40 and needs at
        // most 11 base-14 digits.
        var integer = (scIdUpperAlphabet shl 8) + scIdLowerAlphabet

        val base62 = "0289PYLQGRJCUV"

        val withPrefix = StringBuilder(12)
        withPrefix.append("#SC-")

        // Digits are appended least significant first; for "1-2", integer is 513, giving indexes
        // 9, 8, 2, and zero still emits one character.
        for (digitIndex in 11 downTo 0) {
            val digit = integer % 14
            withPrefix.append(base62[digit.toInt()])
            integer /= 14
            if (integer == 0L) {
                break
            }
        }

        return withPrefix.toString()
    }
}
