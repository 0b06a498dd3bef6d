package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The button form of WidthAdjustingMultilineTextView: shrinks the text one pixel at a time while it
 * has more lines than maxLines or the layout check holds. When the width is AT_MOST, it then
 * re-measures to a narrower width.
 */
class WidthAdjustingMultilineButton : AppCompatButton {

    /**
     * The text size before any shrinking. It is captured on the first setText and restored on
     * every later one.
     */
    private var originalTextSize: Float? = null
    
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, android.R.attr.buttonStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        shrinkToFit(widthMeasureSpec, heightMeasureSpec, originalTextSize) { w, h -> super.onMeasure(w, h) }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (originalTextSize == null) {
            originalTextSize = textSize
        }
        restoreTextSize(originalTextSize)
        super.setText(text, type)
    }
}
