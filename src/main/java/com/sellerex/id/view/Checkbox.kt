/*
 * A checkable image button that shows a checkmark drawable and keeps its checked flag in step with
 * that drawable, the view's drawable state and its accessibility info. Every state change passes
 * through applyChecked, which stops any running checkmark animation and then either animates the
 * change or applies it at once. Clicks run performClick, toggle, setChecked and then
 * updateChecked, so user changes animate and notify. Setup and state restore call applyChecked
 * directly, with no animation and no callback.
 */
package com.sellerex.id.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.ui.applyBackgroundInnerShadow
import com.sellerex.id.R

class Checkbox : AppCompatImageButton, Checkable {

    companion object {

        /**
         * Merged into the drawable state while checked, so state-list resources can react to
         * state_checked.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    private var checked: Boolean = false
    private val checkDrawable = CheckmarkDrawable(context)

    private var onCheckedChangeListener: ((Boolean) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, androidx.appcompat.R.attr.imageButtonStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Reports the checked flag on both accessibility events and node info, so services read
        // the view as checkable and get its current value.
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {

            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                event.isChecked = this@Checkbox.checked
            }

            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.unwrap().isChecked = this@Checkbox.checked
            }
        })

        setImageDrawable(checkDrawable)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        setBackgroundResource(R.color.gray95)
        // Called directly rather than through updateChecked, whose equality check would skip it
        // because the field already holds false. This gives the drawable its settled unchecked
        // look.
        applyChecked(checked, false, false)
        applyBackgroundInnerShadow()
    }

    /**
     * Cancelling and clearing the drawable's animator first stops an older animation from
     * overwriting the new state.
     */
    private fun applyChecked(checked: Boolean, animate: Boolean, notify: Boolean) {
        this.checked = checked
        with (checkDrawable) {
            animator?.cancel()
            animator = null
            this.checked = checked
            if (animate) {
                // Checking sets the mark to full alpha and grows it as progress goes from 0 to 1
                // over 250 ms. Unchecking fades alpha from its current value to 0 over 200 ms, so
                // an interrupted fade carries on from where it stopped.
                if (checked) {
                    animatedAlpha = 0xFF
                    updatePaintColor()

                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.duration = 250
                    animator.addUpdateListener(CheckmarkProgressListener(this))
                    animator.start()

                    this.animator = animator
                } else {
                    val animator = ValueAnimator.ofInt(alpha, 0x0)
                    animator.duration = 200
                    animator.addUpdateListener(CheckmarkAlphaListener(this))
                    animator.start()

                    this.animator = animator
                }
            } else {
                // Without animation the mark is drawn complete, and only alpha (0xFF or 0) decides
                // whether it shows.
                setProgress(1f)
                animatedAlpha = if (this.checked) 0xFF else 0x0
                updatePaintColor()
                invalidateSelf()
            }
        }

        // Rebuilds the drawable state through onCreateDrawableState, which adds or drops
        // state_checked.
        refreshDrawableState()
        // The listener runs first; the content-change event then makes accessibility services read
        // the new value again.
        if (notify) {
            onCheckedChangeListener?.invoke(checked)
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }

    fun updateChecked(checked: Boolean, animate: Boolean, notify: Boolean) {
        // Equal values are ignored, so repeated calls neither restart the animation nor notify
        // twice.
        if (this.checked != checked) {
            applyChecked(checked, animate, notify)
        }
    }

    override fun getBackground(): Drawable {
         // Unwraps the inset wrapper added by setBackgroundDrawable, so callers get the drawable
         // they set. If the wrapper holds no drawable, the wrapper itself is returned.
         val background = super.getBackground()
        if (background is InsetDrawableWrapper) {
            return (background.drawable ?: background)
        }
        return background
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (checked) {
            // The extra slot in extraSpace + 1 is where mergeDrawableStates places state_checked.
            View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), CHECKED_STATE_SET)
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the Bundle written by onSaveInstanceState, and the cast throws for any other
        // Parcelable. The saved value is applied without animation or callback.
        with(state as Bundle) {
            applyChecked(getBoolean("checked"), false, false)
            super.onRestoreInstanceState(getParcelable("super_state"))

        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            val superState = super.onSaveInstanceState()
            putBoolean("checked", checked)
            putParcelable("super_state", superState)
        }
    }

    override fun performClick(): Boolean {
        // Toggling before super.performClick means a click listener already sees the new checked
        // value.
        toggle()
        return super.performClick()
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun setBackgroundDrawable(background: Drawable?) {
        // Uses the padding at the moment of the call, so padding changed later does not reach a
        // background that is already set.
        super.setBackgroundDrawable(InsetDrawableWrapper(background, paddingLeft, paddingTop, paddingRight, paddingBottom))
    }

    override fun setChecked(checked: Boolean) {
        updateChecked(checked, true, true)
    }

    fun setOnCheckedChangeListener(listener: ((Boolean) -> Unit)?) {
        onCheckedChangeListener = listener
    }

    override fun toggle() {
        // Goes through the isChecked setter, which is setChecked, so a toggle animates and
        // notifies.
        isChecked = !checked
    }
}
