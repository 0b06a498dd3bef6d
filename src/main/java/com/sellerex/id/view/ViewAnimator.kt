package com.sellerex.id.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Shows one of its children at a time. Switching fades the new child in and the others out, and
 * animates this layout's height from the old content's to the new child's, laying out again on
 * every frame (LayoutRequestListener) and once more at the end (LayoutOnEndListener).
 */
class ViewAnimator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var currentView: View? = null
    private var heightAnimator: ValueAnimator? = null
    private var animatedHeight: Int? = null

    fun setCurrentView(view: View) {
        if (view === currentView) return
        currentView = view
        val startHeight = height
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.animate().cancel()
            if (child === view) {
                child.visibility = View.VISIBLE
                child.animate().alpha(1f).setDuration(DURATION).start()
            } else if (child.visibility != View.GONE) {
                child.animate().alpha(0f).setDuration(DURATION).withEndAction { child.visibility = View.GONE }.start()
            }
        }
        heightAnimator?.cancel()
        // Before the first layout there is no height to animate from.
        if (!isLaidOut) return
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        heightAnimator = ValueAnimator.ofInt(startHeight, view.measuredHeight).apply {
            duration = DURATION
            addUpdateListener { animatedHeight = it.animatedValue as Int }
            addUpdateListener(LayoutRequestListener(this@ViewAnimator))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animatedHeight = null
                }
            })
            addListener(LayoutOnEndListener(this@ViewAnimator))
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        animatedHeight?.let { setMeasuredDimension(measuredWidth, it) }
    }

    companion object {
        private const val DURATION = 200L
    }
}
