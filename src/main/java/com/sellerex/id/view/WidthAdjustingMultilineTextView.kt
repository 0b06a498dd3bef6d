/*
 * Text view that measures normally, then steps its text size down until the text fits maxLines
 * without breaking inside a word. It also narrows an AT_MOST width to the widest line. setText
 * restores the size remembered from the first setText, so each new text starts at full size before
 * shrinkToFit runs again in onMeasure.
 */
package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.protobuf.TextLayoutChecks
import app.bind.DensityConstants
import kotlin.math.ceil

class WidthAdjustingMultilineTextView : AppCompatTextView {

    private var originalTextSize: Float? = null
    
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, android.R.attr.textViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        shrinkToFit(widthMeasureSpec, heightMeasureSpec, originalTextSize) { w, h -> super.onMeasure(w, h) }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (originalTextSize == null) {
            originalTextSize = textSize
        }
        // Restored before the text is set, so the new text is laid out at full size.
        restoreTextSize(originalTextSize)
        super.setText(text, type)
    }
}

/**
 * The shrink-to-fit measure of WidthAdjustingMultilineTextView and WidthAdjustingMultilineButton,
 * run after the view's first measure; superMeasure is the view's own super.onMeasure.
 */
internal fun TextView.shrinkToFit(widthMeasureSpec: Int, heightMeasureSpec: Int, originalTextSize: Float?, superMeasure: (Int, Int) -> Unit) {
    val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
    
    if (widthSpecMode != MeasureSpec.UNSPECIFIED && lineCount > 1) {
        var currentTextSize = textSize
        val minTextSize = 10f * DensityConstants.density

        // Each step lowers the size by one pixel and measures again, because lineCount and layout
        // only change after a measure. The loop stops at the 10dp floor.
        while (currentTextSize > minTextSize 
           && (lineCount > maxLines 
           || layout?.let { TextLayoutChecks.breaksInsideWord(it) } == true)) {

           setTextSize(TypedValue.COMPLEX_UNIT_PX, --currentTextSize)
           superMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    } else {
        // For a single line or an unconstrained width, goes back to the original size and measures
        // again only if the size had been shrunk.
        originalTextSize?.let {
            if (textSize != it) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                superMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    // Measures again with the width capped at the widest line plus both compound paddings. For
    // example, a widest line of 180 with paddings of 8 and 8 gives a cap of 196.
    if (widthSpecMode == MeasureSpec.AT_MOST && lineCount > 1) {
        layout?.let {
            val textWidth = ceil(TextLayoutChecks.maxLineWidth(it)).toInt() + compoundPaddingLeft

            superMeasure(
                MeasureSpec.makeMeasureSpec(textWidth + compoundPaddingRight, MeasureSpec.AT_MOST),
                heightMeasureSpec
            )
        }
    }
}

internal fun TextView.restoreTextSize(originalTextSize: Float?) {
    originalTextSize?.let {
        if (textSize != it) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }
    }
}
