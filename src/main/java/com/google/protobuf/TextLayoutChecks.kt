package com.google.protobuf

import android.text.Layout

/**
 * Checks on laid-out text, for the views that shrink their text to fit.
 */
object TextLayoutChecks {

    /** Whether a line break falls inside a word, splitting it over two lines. */
    @JvmStatic
    fun breaksInsideWord(layout: Layout): Boolean {
        val text = layout.text
        for (line in 0 until layout.lineCount - 1) {
            val end = layout.getLineEnd(line)
            if (end > 0 && end < text.length && text[end - 1].isLetterOrDigit() && text[end].isLetterOrDigit()) {
                return true
            }
        }
        return false
    }

    /** The width of the widest line. */
    @JvmStatic
    fun maxLineWidth(layout: Layout): Float = (0 until layout.lineCount).maxOfOrNull { layout.getLineWidth(it) } ?: 0f
}
