/*
 * Collects View helpers for layout timing, geometry, padding and margins, touch feedback and
 * keyboard-aware scrolling. Inset updaters are kept per view in the shared insetUpdaters map.
 * setInsetUpdater and setPaddingInsetUpdater register them, while setPaddingTop and
 * getInsetPaddingTop route top padding through an installed PaddingInsetUpdater instead of the
 * view's own padding. The scroll helpers share one rule: inside a post they compare the target's
 * bottom in window coordinates with the scroll view's visible bottom, which excludes bottom
 * padding, a keyboard height and a 4dp margin, and smooth-scroll by the overflow.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import app.animation.AnimationInterpolators
import app.bind.DensityConstants
import app.graphics.blendColor
import app.icons.InnerShadowDrawables
import com.sellerex.id.SupercellId
import com.sellerex.id.view.RootFrameLayout
import java.util.WeakHashMap
import sound.SoundPlayer

/**
 * Computed once through LayerTypeSupplier on first read and then reused for every view; lazy's
 * default mode synchronizes that first computation.
 */
val layerTypeDelegate: Lazy<Int> = lazy(LayerTypeSupplier)

/**
 * Holds at most one updater per view; the keys are weak, so an entry goes away once its view is no
 * longer strongly reachable.
 */
val insetUpdaters: WeakHashMap<View, WindowAttachListener> = WeakHashMap()

/**
 * Runs l right away when the view is laid out. Otherwise it waits for the next layout change
 * and then runs l once, posted.
 */
fun <T : View> T.runAfterLayout(l: (T) -> Unit) {
    // A view that is already laid out runs l synchronously; otherwise AfterLayoutListener runs it
    // later, posted, after the next layout change.
    if (ViewCompat.isLaidOut(this)) {
        l(this)
    } else {
        addOnLayoutChangeListener(AfterLayoutListener(this, l))
    }
}

fun View.getFrameOnScreen(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    // For example, a 100x50 view whose top-left is at (20, 300) on screen gives Rect(20, 300, 120,
    // 350).
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

fun View.getFrameOnWindow(): Rect {
    val location = IntArray(2)
    getLocationInWindow(location)
    // Same frame as getFrameOnScreen but relative to the window, the coordinate space the scroll
    // helpers also measure in.
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

fun View.findRootFrameLayout(): RootFrameLayout? {
    var current: ViewParent? = parent
    // Climbs the parents and returns the nearest RootFrameLayout; the first parent that is not a
    // View, such as the hierarchy's root, ends the search with null.
    while (current != null) {
        if (current is View) {
            if (current is RootFrameLayout)
                return current
            current = current.parent
            continue
        }
        current = null
    }
    return null
}

fun <T : View> T.relayout() {
    // Measures at the current measured size with EXACTLY specs and lays out at the current bounds,
    // so the view and its children redo layout without a change in size or position.
    measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY))
    layout(left, top, right, bottom)
}

fun ScrollView.scrollToFocusedView(keyboardHeight: Int) {
    val activity = context as? Activity
    // Acts only for an Activity context that has a focused view, which can sit anywhere in the
    // activity; positions are read when the posted block runs, not at call time.
    if (activity != null) {
        val view = activity.currentFocus
        if (view != null) {
            post {
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val viewTop = location[1]
                val viewBottom = viewTop + view.height
                getLocationInWindow(location)
                val scrollTop = location[1]
                // For example, with scroll view top 100, height 800, padding 0, keyboardHeight 300
                // and density 2, scrollBottom is 592, and a focused view ending at 650 scrolls
                // down by 58.
                val scrollBottom = scrollTop + height - paddingBottom - keyboardHeight - (4 * DensityConstants.density).toInt()
                val diff = viewBottom - scrollBottom
                if (diff > 0) smoothScrollTo(0, scrollY + diff)
            }
        }
    }

}

/**
 * Same steps as scrollToFocusedView, applied to a NestedScrollView.
 */
fun NestedScrollView.scrollNestedToFocusedView(keyboardHeight: Int) {
    val activity = context as? Activity
    if (activity != null) {
        val view = activity.currentFocus
        if (view != null) {
            post {
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val viewTop = location[1]
                val viewBottom = viewTop + view.height
                getLocationInWindow(location)
                val scrollTop = location[1]
                val scrollBottom = scrollTop + height - paddingBottom - keyboardHeight - (4 * DensityConstants.density).toInt()
                val diff = viewBottom - scrollBottom
                if (diff > 0) smoothScrollTo(0, scrollY + diff)
            }
        }
    }

}

fun View.setEndMargin(margin: Int) {
    val marginParams = getMarginLayoutParams()
    if (marginParams != null) {
        // Sets the physical margin on the end side (left under RTL, right otherwise) and also
        // marginEnd, so the absolute and relative fields agree; nothing happens when layoutParams
        // are not MarginLayoutParams.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            marginParams.leftMargin = margin
        } else {
            marginParams.rightMargin = margin
        }

        marginParams.marginEnd = margin
    }

}

fun View.setInsetUpdater(updater: WindowAttachListener) {
    val attached = ViewCompat.isAttachedToWindow(this)
    // The old updater leaves the map and loses its listener; on an attached view it also gets a
    // detach call, because no real detach event will reach it now.
    val existing = insetUpdaters.remove(this)
    if (existing != null) {
        removeOnAttachStateChangeListener(existing)
        if (attached) {
            existing.onViewDetachedFromWindow(this)
        }
    }

    insetUpdaters[this] = updater
    addOnAttachStateChangeListener(updater)
    // An already attached view will not fire onViewAttachedToWindow again, so the new updater is
    // attached by hand.
    if (attached) {
        updater.onViewAttachedToWindow(this)
    }

}

fun View.setPaddingTop(paddingTop: Int) {
    // With a PaddingInsetUpdater installed, the value goes to that updater instead of the view's
    // padding; otherwise the padding is set directly and the other three sides are kept.
    val existing = insetUpdaters[this]
    val updater = existing as? PaddingInsetUpdater
    if (updater != null) {
        updater.paddingTop = paddingTop
    } else {
        setPaddingIfChanged(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

}

/**
 * Fades the view out ([hidden]) or in. A view faded out to alpha 0 becomes invisible, so it takes
 * no touches; it is made visible again before it fades in.
 */
fun View.setVisibilityBasedOnAlpha(hidden: Boolean) {
    // Visibility is set before a fade-in so the fade can be seen; at the end it follows the final
    // alpha, not hidden.
    if (!hidden) visibility = View.VISIBLE
    animate().alpha(if (hidden) 0f else 1f).setDuration(200L).withEndAction {
        visibility = if (alpha == 0f) View.INVISIBLE else View.VISIBLE
    }.start()
}

fun View.setPaddingInsetUpdater(basePadding: Int, reverse: Boolean, scopeId: Int) {
    val newUpdater = PaddingInsetUpdater(basePadding, reverse, scopeId)
    val existing = insetUpdaters[this]
    // Compared with equals, so an existing updater equal to the new one stays and is not detached
    // and reattached; any other updater, or none, is replaced.
    if (existing != newUpdater) {
        setInsetUpdater(newUpdater)
    }

}

@SuppressLint("ClickableViewAccessibility")
fun View.setTouchFeedback(type: Int = 0, soundEffectOrdinal: Int = -1) {
    // A non-negative ordinal installs an accessibility delegate that plays a sound on each event
    // of type 1 (TYPE_VIEW_CLICKED); it replaces any delegate set earlier.
    if (soundEffectOrdinal >= 0) {
        setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                super.sendAccessibilityEvent(host, eventType)
                if (eventType == 1) {
                    val player = SupercellId.getSharedServices().soundPlayer
                    val effects = SoundPlayer.SoundEffect.values()
                    // An ordinal past the end of SoundEffect values falls back to the first
                    // effect; for example, ordinal 99 with fewer effects plays effects[0].
                    val effect = if (soundEffectOrdinal >= 0) (if (soundEffectOrdinal < effects.size) effects[soundEffectOrdinal] else effects[0]) else effects[0]
                    player.playEffect(effect)
                }

            }
        })
    }

    // Type 0 scales to 0.95 while pressed and type 1 fades to alpha 0.5; other non-negative types
    // install the listener with no animation, and a negative type installs nothing. pressed
    // belongs to this one listener.
    if (type >= 0) {
        var pressed = false
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        setOnTouchListener { v, event ->
            when (event.action) {
                // Action 0 is ACTION_DOWN, which starts the pressed look.
                0 -> {
                    pressed = true
                    when (type) {
                        0 -> v.animate().scaleX(0.95F).scaleY(0.95F).setInterpolator(AnimationInterpolators.easeInOutSoft).setDuration(180L).start()
                        1 -> v.animate().alpha(0.5F).setInterpolator(AnimationInterpolators.easeOut).setDuration(100L).start()
                    }
                }
                // ACTION_UP (1) and ACTION_CANCEL (3) restore scale or alpha.
                1, 3 -> {
                    pressed = false
                    when (type) {
                        0 -> v.animate().scaleX(1.0F).scaleY(1.0F).setInterpolator(AnimationInterpolators.overshootStrong).setDuration(120L).start()
                        1 -> v.animate().alpha(1.0F).setInterpolator(AnimationInterpolators.easeOut).setDuration(100L).start()
                    }
                }
                // ACTION_MOVE: for example, with a 100px wide view and 16px slop, an x below -16
                // or at 116 or more restores the view once, since pressed is then cleared.
                2 ->
                    if (pressed)
                        // Leaving the view (plus touch slop) cancels the pressed state
                        if (event.x < -touchSlop || event.y < -touchSlop || event.x >= v.right - v.left + touchSlop || event.y >= v.bottom - v.top + touchSlop) {
                            pressed = false
                            when (type) {
                                0 -> v.animate().scaleX(1.0F).scaleY(1.0F).setInterpolator(AnimationInterpolators.overshootStrong).setDuration(120L).start()
                                1 -> v.animate().alpha(1.0F).setInterpolator(AnimationInterpolators.easeOut).setDuration(100L).start()
                            }
                        }
            }

            // Returning false leaves the event unconsumed, so the view's own press and click
            // handling still run.
            false
        }
    }
}

fun View.applyBackgroundInnerShadow() {
    // The layer type is set for any background, but only a ColorDrawable is swapped for an
    // inner-shadow drawable of the same color, with sizes scaled by density and the first one
    // zero.
    val layerType = getInnerShadowLayerType()
    setLayerType(layerType, null)
    val colorDrawable = background as? ColorDrawable
    if (colorDrawable != null) {
        val color = colorDrawable.color
        val drawable = InnerShadowDrawables.createInnerShadow(resources, color, DensityConstants.density * 0.0F, DensityConstants.density * 1.0F, DensityConstants.density * 1.0F, DensityConstants.density * 8.0F)
        setBackground(drawable)
    }

}

/**
 * Scrolls the ScrollView so that the given view is visible above its bottom padding.
 * Below Android 9 the part of the ScrollView reaching into the root layout's bottom
 * system window inset is kept clear as well, then the scroll happens via post().
 */
fun ScrollView.scrollToViewAboveKeyboard(targetView: View) {
    var keyboardHeight = 0
    // A keyboard height is derived only before Android 9; from Android 9 on it stays 0.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        val rootFrameLayout = findRootFrameLayout()
        if (rootFrameLayout != null) {
            val rootFrameLayoutFrameOnScreen = rootFrameLayout.getFrameOnScreen()
            val windowTopY = rootFrameLayoutFrameOnScreen.bottom - rootFrameLayout.systemWindowInsets.bottom
            val systemInsetBottom = rootFrameLayout.systemWindowInsets.bottom
            val scrollViewFrameOnScreen = getFrameOnScreen()
            // For example, with root bottom 2000 and bottom inset 600, windowTopY is 1400. A
            // scroll view ending at 1900 gives 500, so keyboardHeight is 500; one ending at 2100
            // gives 700, capped to 600; one ending above 1400 keeps 0.
            val inputAreaDiff = scrollViewFrameOnScreen.bottom - windowTopY
            // keyboardHeight = min(diff, inset) clamped to >= 0
            if (inputAreaDiff >= 0)
                keyboardHeight = if (inputAreaDiff > systemInsetBottom) systemInsetBottom else inputAreaDiff
        }
    }

    post {
        val location = IntArray(2)
        targetView.getLocationInWindow(location)
        val viewTop = location[1]
        val viewBottom = viewTop + targetView.height
        getLocationInWindow(location)
        val scrollTop = location[1]
        // For example, with scroll view top 100, height 800, padding 0, keyboardHeight 300 and
        // density 2, scrollBottom is 592; a target ending at 650 scrolls by 58, and one ending at
        // 500 leaves the scroll as it is.
        val scrollBottom = scrollTop + height - paddingBottom - keyboardHeight - (4 * DensityConstants.density).toInt()
        val diff = viewBottom - scrollBottom
        if (diff > 0) smoothScrollTo(0, scrollY + diff)
    }
}

fun NestedScrollView.scrollNestedToViewAboveKeyboard(targetView: View) {
    // Same steps as scrollToViewAboveKeyboard, applied to a NestedScrollView.
    var keyboardHeight = 0
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        val rootFrameLayout = findRootFrameLayout()
        if (rootFrameLayout != null) {
            val rootFrameLayoutFrameOnScreen = rootFrameLayout.getFrameOnScreen()
            val windowTopY = rootFrameLayoutFrameOnScreen.bottom - rootFrameLayout.systemWindowInsets.bottom
            val systemInsetBottom = rootFrameLayout.systemWindowInsets.bottom
            val scrollViewFrameOnScreen = getFrameOnScreen()
            val inputAreaDiff = scrollViewFrameOnScreen.bottom - windowTopY
            // keyboardHeight = min(diff, inset) clamped to >= 0
            if (inputAreaDiff >= 0)
                keyboardHeight = if (inputAreaDiff > systemInsetBottom) systemInsetBottom else inputAreaDiff
        }
    }

    post {
        val location = IntArray(2)
        targetView.getLocationInWindow(location)
        val viewTop = location[1]
        val viewBottom = viewTop + targetView.height
        getLocationInWindow(location)
        val scrollTop = location[1]
        val scrollBottom = scrollTop + height - paddingBottom - keyboardHeight - (4 * DensityConstants.density).toInt()
        val diff = viewBottom - scrollBottom
        if (diff > 0) smoothScrollTo(0, scrollY + diff)
    }
}

fun View.animateScaleInOnLayout(delay: Long) {
    // Scale is zeroed at once, so the view stays collapsed until SpringStarter runs, delay ms
    // after layout or after the call if the view is already laid out.
    scaleY = 0.0F
    scaleX = 0.0F
    runAfterLayout(object : (View) -> Unit {
        override fun invoke(target: View) {
            this@animateScaleInOnLayout.postDelayed(SpringStarter(target), delay)
        }
    })
}

fun View.setPaddingIfChanged(left: Int, top: Int, right: Int, bottom: Int) {
    // Skips setPadding when all four sides already match.
    if (left != paddingLeft || top != paddingTop || right != paddingRight || bottom != paddingBottom)
        setPadding(left, top, right, bottom)

}

fun View.getInnerShadowLayerType(): Int {
    // Returns the same value for every view; the receiver is not read.
    return layerTypeDelegate.value
}

fun View.getMarginLayoutParams(): ViewGroup.MarginLayoutParams? {
    return layoutParams as? ViewGroup.MarginLayoutParams
}

fun View.getInsetPaddingTop(): Int {
    val existing = insetUpdaters[this]
    val updater = existing as? PaddingInsetUpdater
    // When a PaddingInsetUpdater is installed, its paddingTop is returned instead of the view's
    // actual padding.
    return updater?.paddingTop ?: paddingTop
}

fun View.removeFromParent() {
    // Does nothing when there is no parent or when the parent is not a ViewGroup.
    val parent = parent as? ViewGroup
    parent?.removeView(this)

}

fun AppCompatButton.setTextDimmed(dimmed: Boolean) {
    // ORing with 0xFF shl 24 forces full alpha on the current color before blending with 0.5 or
    // 1.0.
    setTextColor(blendColor(currentTextColor or (0xFF shl 24), if (dimmed) 0.5F else 1.0F))
}

fun View.setPaddingEnd(paddingEnd: Int) {
    // Uses relative padding: start, top and bottom stay as they are, and only end is set.
    setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
}
