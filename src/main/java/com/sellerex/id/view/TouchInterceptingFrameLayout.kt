package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A FrameLayout that shows every touch aimed at its children to [touchInterceptor] first. The
 * interceptor returns true to take the touch from the children, false to let it through.
 */
class TouchInterceptingFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var touchInterceptor: ((View, MotionEvent) -> Boolean)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return touchInterceptor?.invoke(this, ev) ?: super.onInterceptTouchEvent(ev)
    }
}
