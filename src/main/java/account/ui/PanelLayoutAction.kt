/*
 * Relays out the main activity's panel and head to match the top back-stack entry. It first sets
 * the head drawable's modal flag, back control and title from that entry. On tablet-like screens
 * it then animates the panel width toward the root layout's width for a root entry, or toward the
 * fixed tablet panel width otherwise. A second 350 ms eased animator registers updaters for the
 * left margin and head width on wide layouts, or for the top margin, shadow and head height
 * otherwise, each given its starting value. Each run cancels the dimmer and panel animators kept
 * on the activity before storing the new ones.
 */
package account.ui

import android.animation.ValueAnimator
import android.widget.FrameLayout
import app.animation.AnimationInterpolators
import app.ui.getMarginLayoutParams
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.RootFrameLayout

internal class PanelLayoutAction(val activity: MainActivity) : (FrameLayout) -> Unit {
    override fun invoke(rootView: FrameLayout) {
        val backStack = activity.backStack
        val entry = backStack.peek()
        // The head is modal only when it sits above the panel and the entry reports modal; a null
        // entry is never modal.
        activity.headDrawable.isModal = (ScreenHelpers.isHeadAbovePanel(activity) && entry?.isModal(activity) == true)
        // With an empty back stack (null entry), the back control is shown.
        activity.headDrawable.setBackVisible(entry?.canPop(activity) ?: true, true)
        activity.headDrawable.setTitle(entry?.getTitle(activity), true)

        if (ScreenHelpers.isTabletLike(activity.resources)) {
            val panelView = activity.findViewById<FrameLayout>(R.id.panel)
            val fromWidth = panelView.width
            val toWidth = if (entry != null && entry.isRoot()) {
                val rootLayout = activity.findViewById<RootFrameLayout>(R.id.root_layout)
                rootLayout.width
            } else {
                activity.resources.getDimensionPixelSize(R.dimen.tablet_panel_width)
            }

            // The width animation is kept in dimmerAnimator, so any earlier one is cancelled
            // before it is replaced.
            activity.dimmerAnimator?.cancel()
            activity.dimmerAnimator = null

            // No duration is set here, so this animator runs for the ValueAnimator default.
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener(PanelWidthUpdateListener(animator, this, fromWidth, toWidth))
            animator.start()
            activity.dimmerAnimator = animator
        }

        activity.panelAnimator?.cancel()
        activity.panelAnimator = null

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 350
        animator.interpolator = AnimationInterpolators.easeInOut

        if (ScreenHelpers.isWideLayout(activity.resources)) {
            val panelView = activity.findViewById<FrameLayout>(R.id.panel)
            val fromLeftMargin = panelView.getMarginLayoutParams()?.leftMargin ?: 0
            // The left-margin updater is added only when the margin differs from the left inset,
            // so a margin of 0 against an inset of 24 animates and 24 against 24 does not; the
            // head width updater is always added.
            if (fromLeftMargin != activity.getLeftInset()) {
                animator.addUpdateListener(PanelLeftMarginUpdater(animator, fromLeftMargin, this))
            }

            val headView = activity.findViewById<FrameLayout>(R.id.head)
            val fromHeadWidth = headView.width
            animator.addUpdateListener(HeadWidthUpdater(animator, fromHeadWidth, this))
        } else {
            val panelView = activity.findViewById<FrameLayout>(R.id.panel)
            val fromTopMargin = panelView.getMarginLayoutParams()?.topMargin ?: 0
            val fromHeadShadowOffset = activity.headDrawable.shadowVerticalOffset

            // Top margin and shadow share one updater, added when either one differs from the top
            // inset or the head corner radius respectively.
            if (fromTopMargin != activity.getTopInset() || fromHeadShadowOffset != activity.getHeadCornerRadius()) {
                animator.addUpdateListener(PanelTopMarginUpdater(animator, fromTopMargin, fromHeadShadowOffset, this))
            }

            val headView = activity.findViewById<FrameLayout>(R.id.head)
            val fromHeadHeight = headView.height
            animator.addUpdateListener(HeadHeightUpdater(animator, fromHeadHeight, this))
        }

        animator.start()
        // Kept so that the next run can cancel this animator mid-flight.
        activity.panelAnimator = animator
    }
}
