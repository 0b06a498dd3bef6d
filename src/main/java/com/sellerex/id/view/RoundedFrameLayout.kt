package com.sellerex.id.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import app.bind.DensityConstants

/**
 * A FrameLayout whose drawing, its background included, is clipped to the 12dp rounded corners of the
 * bordered containers it sits in.
 */
class RoundedFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, 12 * DensityConstants.density)
            }
        }
        clipToOutline = true
    }
}
