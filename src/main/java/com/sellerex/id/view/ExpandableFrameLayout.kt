/*
 * A frame layout that reveals its children by scaling its measured height by an expansion fraction
 * from 0 to 1. animateExpansion either jumps to an endpoint or runs a ValueAnimator whose frames
 * go to setExpansion. setExpansion derives the state from the new fraction, sets visibility,
 * requests layout and notifies the listener, and onMeasure then applies the fraction. An
 * ExpansionListener on each animator fixes the state at start and end. Saved state keeps only the
 * endpoint the view is heading towards.
 */
package com.sellerex.id.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.animation.AnimationInterpolators
import kotlin.math.roundToInt

class ExpandableFrameLayout : FrameLayout {

    companion object {
        /**
         * Serves as both the collapsed fraction and the collapse target handed to
         * ExpansionListener.
         */
        const val DEFAULT_VALUE = 0

        /**
         * Lets animator callbacks reach the private setExpansion.
         */
        fun applyExpansion(view: ExpandableFrameLayout, expansion: Float) {
            view.setExpansion(expansion)
        }
    }

    enum class ExpansionState {
        COLLAPSED, COLLAPSING, EXPANDING, EXPANDED
    }

    var expansionFraction: Float = DEFAULT_VALUE.toFloat()
        private set

    var state = ExpansionState.COLLAPSED
        private set

    private var animator: ValueAnimator? = null
    private var stateChangeListener: ((Float, ExpansionState) -> Unit)? = null

    private inner class ExpansionListener(
        private val targetExpansion: Int
    ) : Animator.AnimatorListener {

        /**
         * ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag stops a
         * cancelled run from snapping to its target once a newer animation has taken over.
         */
        private var cancelled: Boolean = false

        override fun onAnimationEnd(animation: Animator) {
            if (!cancelled) {
                // The state is set here explicitly because setExpansion returns early, leaving the
                // state unchanged, when the last frame has already reached the target.
                state = if (targetExpansion == DEFAULT_VALUE) ExpansionState.COLLAPSED else ExpansionState.EXPANDED
                applyExpansion(this@ExpandableFrameLayout, targetExpansion.toFloat())
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationStart(animation: Animator) {
            // Marks the direction before the first frame, so isExpandedOrExpanding reports it at
            // once.
            state = if (targetExpansion == DEFAULT_VALUE) ExpansionState.COLLAPSING else ExpansionState.EXPANDING
        }

        override fun onAnimationRepeat(animation: Animator) {
           // Ignored
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (isInEditMode) {
            // In the layout editor the view starts expanded without animation, so its children
            // show in previews.
            animateExpansion(true, false)
        }
    }

    /**
     * @param expansion a value between 0 (collapsed) and 1 (expanded), controls the height progress in the area [0, targetHeight]
     */
    private fun setExpansion(expansion: Float) {
        val previousExpansion = expansionFraction
        // Equal values are ignored, so state, visibility and the listener are touched only on a
        // change.
        if (previousExpansion == expansion) return
        val expansionDelta = expansion - previousExpansion
        // Endpoints take priority: 0 is COLLAPSED and 1 is EXPANDED. Between them the sign of the
        // change picks the direction, so going from 0.4 to 0.3 gives COLLAPSING.
        state = when {
            expansion == DEFAULT_VALUE.toFloat() -> {
                ExpansionState.COLLAPSED
            }
            expansion == 1f -> {
                ExpansionState.EXPANDED
            }
            expansionDelta < 0f -> {
                ExpansionState.COLLAPSING
            }
            expansionDelta > 0f -> {
                ExpansionState.EXPANDING
            }
            else -> {
                state
            }
        }
        // Only a fully collapsed view is GONE; any partial fraction keeps it visible.
        visibility = if (state == ExpansionState.COLLAPSED) View.GONE else View.VISIBLE

        expansionFraction = expansion
        requestLayout()

        stateChangeListener?.invoke(expansion, state)
    }

    fun animateExpansion(expanded: Boolean, fade: Boolean) {
        // Returns if the view is already expanded or moving towards the requested side, so
        // repeated calls don't restart an animation.
        if (expanded == isExpandedOrExpanding()) return
        animator?.cancel()
        animator = null

        if (fade) {
            // Starts from the current fraction rather than from an endpoint. Reversing at 0.6, for
            // example, animates from 0.6 to 1 or from 0.6 to 0 over 300 ms with no jump.
            animator = ValueAnimator.ofFloat(expansionFraction, if (expanded) 1f else 0f).apply {
                interpolator = AnimationInterpolators.easeInOut
                duration = 300L
                addUpdateListener { valueAnimator ->
                    applyExpansion(this@ExpandableFrameLayout, valueAnimator.animatedValue as Float)
                }
                addListener(ExpansionListener(if (expanded) 1 else 0))
                start()
            }
        } else {
            // Without fade the fraction jumps straight to the endpoint, and the state follows from
            // setExpansion.
            setExpansion(if (expanded) 1f else 0f)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Finishes a running animation at its target, so the state matches the fraction.
        animator?.end()
        super.onConfigurationChanged(newConfig)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val expandedWidth = measuredWidth
        val expandedHeight = measuredHeight
        // GONE only when collapsed and the children measure to zero height.
        visibility = if (expansionFraction == DEFAULT_VALUE.toFloat() && expandedHeight == 0) View.GONE else View.VISIBLE
        // The subtraction reduces to the expanded height times the fraction, rounded, so 200 px at
        // 0.25 gives 50.
        setMeasuredDimension(
            expandedWidth,
            expandedHeight - (expandedHeight - expandedHeight.times(expansionFraction).roundToInt())
        )
    }

    override fun onRestoreInstanceState(parcelableState: Parcelable) {
        with(parcelableState as Bundle) {
            // The saved fraction is 0 or 1 as written by onSaveInstanceState, so only exactly 1
            // restores as EXPANDED. The cast throws for anything other than that Bundle.
            expansionFraction = getFloat("expansionFraction")
            state = if (expansionFraction == 1f) ExpansionState.EXPANDED else ExpansionState.COLLAPSED
            super.onRestoreInstanceState(getParcelable("super_state"))
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            val superState = super.onSaveInstanceState()
            // Snaps the live fraction to the endpoint in the direction of travel, so an expansion
            // in progress is saved, and kept on the view, as fully expanded.
            expansionFraction = if (isExpandedOrExpanding()) 1f else DEFAULT_VALUE.toFloat()
            putFloat("expansionFraction", expansionFraction)
            putParcelable("super_state", superState)
        }
    }

    fun isExpandedOrExpanding(): Boolean {
        return state == ExpansionState.EXPANDING || state == ExpansionState.EXPANDED
    }

    fun setExpanded(expanded: Boolean) {
        // Always animates; for an instant change, call animateExpansion with fade set to false.
        animateExpansion(expanded, true)
    }

    fun setOnStateChangeListener(listener: (Float, ExpansionState) -> Unit) {
        stateChangeListener = listener
    }
}
