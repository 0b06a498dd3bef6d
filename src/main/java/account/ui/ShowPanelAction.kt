/*
 * Brings the panel into view by sliding it over a dimmer that fades from transparent to opaque.
 * Landscape or tablet-like screens slide the panel horizontally from one full width away; other
 * screens slide it vertically from one full height away. Each frame reveals the panel once it has
 * a measured size and reruns an InsetsDispatcher on the root layout. The head is resized whenever
 * the panel's size changes. When a single-top back-stack entry is on top, a delayed animator
 * instead grows the head and shrinks the body's bottom margin. All animators start together in one
 * AnimatorSet.
 */
package account.ui

import kotlin.math.roundToInt
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import app.animation.AnimationInterpolators
import app.ui.getMarginLayoutParams
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.InsetsDispatcher
import com.sellerex.id.view.RootFrameLayout
import kotlin.math.roundToInt

internal class ShowPanelAction(private val activity: MainActivity): Function1<RootFrameLayout, Unit> {
    override fun invoke(rootLayout: RootFrameLayout) {
        // The dimmer is made visible at alpha 0 so its fade starts from transparent rather than
        // appearing at its old alpha.
        activity.findViewById<View>(R.id.dimmer).alpha = 0f
        activity.findViewById<View>(R.id.dimmer).visibility = View.VISIBLE
        if (ScreenHelpers.isLandscape(activity.resources) || ScreenHelpers.isTabletLike(activity.resources)) {
            // The side-sliding branch offsets the panel by the activity's left inset.
            activity.findViewById<FrameLayout>(R.id.panel)
                    .getMarginLayoutParams()
                    ?.leftMargin = activity.getLeftInset()
            val peek = activity.backStack.peek()
            // A null peek skips this step. The width match applies only on tablet-like screens
            // when the top entry is the root.
            if (ScreenHelpers.isTabletLike(activity.resources) && peek != null && peek.isRoot()) {
                activity.findViewById<FrameLayout>(R.id.panel).layoutParams.width =
                        activity.findViewById<RootFrameLayout>(R.id.root_layout).width
            }
            // The relayout request applies the margin and width changes set above.
            activity.findViewById<FrameLayout>(R.id.panel).requestLayout()
            val dimmerAnimator =
                    ObjectAnimator.ofFloat(activity.findViewById<View>(R.id.dimmer), "alpha", 0f, 1f)
                            .setDuration(500)
            // The value runs from 1 to 0 and is multiplied by the panel width. For example, a 400
            // px panel goes from 400 to 0.
            val moveAnimator = ValueAnimator.ofFloat(1f, 0f)
                    .setDuration(500)
                    .apply {
                        interpolator = AnimationInterpolators.easeInOut
                        addUpdateListener {
                            val width = activity.findViewById<FrameLayout>(R.id.panel).width
                            // The panel is shown only once it has a nonzero width, so an
                            // unmeasured panel is never revealed unshifted.
                            if (width > 0) {
                                activity.findViewById<FrameLayout>(R.id.panel).visibility = View.VISIBLE
                            }
                            activity.findViewById<FrameLayout>(R.id.panel).translationX =
                                    width * animatedValue as Float
                            InsetsDispatcher(activity.findViewById<RootFrameLayout>(R.id.root_layout)).run()
                        }
                    }
            // In the wide layout, the head is sized once up front and again on any frame where the
            // panel width differs from the width seen on the previous frame. That previous width
            // is kept in a variable shared across frames.
            if (ScreenHelpers.isWideLayout(activity.resources)) {
                activity.updateHeadSize()
                var previous = activity.findViewById<FrameLayout>(R.id.panel).width
                moveAnimator.addUpdateListener {
                    with(this@ShowPanelAction.activity.findViewById<FrameLayout>(R.id.panel)) {
                        if (previous != width) {
                            activity.updateHeadSize()
                        }
                        previous = width
                    }
                }
            } else {
                activity.updateHeadSize()
            }
            // Both animators last 500 ms, so the slide and the dimmer fade finish together.
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(
                moveAnimator,
                dimmerAnimator
            )
            animatorSet.start()
        } else {
            // Otherwise the panel slides up from below. It takes the top inset as its top margin,
            // and the head's shadow offset takes the head corner radius.
            activity.headDrawable.shadowVerticalOffset = activity.getHeadCornerRadius()
            activity.findViewById<FrameLayout>(R.id.panel)
                    .getMarginLayoutParams()
                    ?.topMargin = activity.getTopInset()
            activity.findViewById<FrameLayout>(R.id.panel).requestLayout()
            // The dimmer fades in 300 ms, so it is fully opaque before the 500 ms slide ends.
            val dimmerAnimator =
                    ObjectAnimator.ofFloat(activity.findViewById<View>(R.id.dimmer), "alpha", 0.0f, 1.0f)
                            .setDuration(300)
            // Vertical counterpart of the side slide: a 600 px tall panel is at 300 when the value
            // is 0.5.
            val moveAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
                    .setDuration(500)
                    .apply {
                        interpolator = AnimationInterpolators.easeInOutStrong
                        addUpdateListener {
                            val height = activity.findViewById<FrameLayout>(R.id.panel).height
                            if (height > 0) {
                                activity.findViewById<FrameLayout>(R.id.panel).visibility = View.VISIBLE
                            }
                            activity.findViewById<FrameLayout>(R.id.panel).translationY =
                                    height * (animatedValue as Float)
                            InsetsDispatcher(activity.findViewById<RootFrameLayout>(R.id.root_layout)).run()
                        }
                    }
            val peek = activity.backStack.peek()
            // With a single-top entry on top, the head first takes the panel's current height. An
            // extra animator then runs from 0 to 1 after a 150 ms delay.
            val anim = if (peek != null && peek.isSingleTop()) {
                activity.findViewById<FrameLayout>(R.id.head).layoutParams.height =
                        activity.findViewById<FrameLayout>(R.id.panel).height
                activity.findViewById<FrameLayout>(R.id.head).requestLayout()

                ValueAnimator.ofFloat(0f, 1f)
                        .apply { startDelay = 150 }
                        .setDuration(500)
                        .apply {
                            interpolator = AnimationInterpolators.easeInOutStrong
                            addUpdateListener {
                                // Frames where getPanelHeight returns null are skipped. The result
                                // is truncated to an integer.
                                val panelHeight = activity.getPanelHeight() ?: return@addUpdateListener
                                val oldPanelHeight = panelHeight.toInt()
                                val headPreviewHeight =
                                        activity.findViewById<FrameLayout>(R.id.panel).height
                                // The head grows from the panel's height toward getPanelHeight.
                                // For example, panel 200, target 800 and value 0.5 give 500.
                                val headHeight =
                                        ((oldPanelHeight - headPreviewHeight) * animatedValue as Float + headPreviewHeight).roundToInt()

                                activity.findViewById<FrameLayout>(R.id.head).layoutParams.height = headHeight
                                activity.findViewById<FrameLayout>(R.id.head).requestLayout()

                                // The bottom margin is the target minus the head height (800 - 500
                                // = 300 in the example), so head and margin always add up to the
                                // target.
                                activity.findViewById<FrameLayout>(R.id.body).getMarginLayoutParams()?.bottomMargin =
                                        oldPanelHeight - headHeight
                                activity.findViewById<FrameLayout>(R.id.body).requestLayout()
                            }
                        }
            } else {
                // Without a single-top entry, the head follows the panel height as it changes, the
                // same way the wide layout follows width. This branch yields null, so no head
                // animator is added.
                activity.updateHeadSize()
                var previous = activity.findViewById<FrameLayout>(R.id.panel).height
                moveAnimator.addUpdateListener {
                    with(this@ShowPanelAction.activity.findViewById<FrameLayout>(R.id.panel)) {
                        if (previous != height) {
                            activity.updateHeadSize()
                        }
                        previous = height
                    }
                }
                null
            }
            // The set always holds the slide and dimmer animators; anim is added only when it is
            // not null.
            val animatorSet = AnimatorSet()
            // the head animator may be absent
            animatorSet.playTogether(
                listOfNotNull(
                    moveAnimator,
                    dimmerAnimator,
                    anim
                )
            )
            animatorSet.start()
        }
    }
}
