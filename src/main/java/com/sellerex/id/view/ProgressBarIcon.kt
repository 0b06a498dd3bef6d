package com.sellerex.id.view

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * One icon of a [ProgressBar]: it lights up for part of each cycle, [startDelay] after the first
 * icon, so the icons light up one after another.
 */
class ProgressBarIcon(val imageView: ImageView, private val startDelay: Long) {
    private var animator: ValueAnimator? = null

    fun start(off: Drawable, on: Drawable) {
        stop()
        imageView.setImageDrawable(off)
        animator = ValueAnimator.ofObject(StepEvaluator, off, on).apply {
            duration = CYCLE_MILLIS
            startDelay = this@ProgressBarIcon.startDelay
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(DrawableSwapListener(off, this@ProgressBarIcon))
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
    }

    companion object {
        const val CYCLE_MILLIS = 900L
    }
}
