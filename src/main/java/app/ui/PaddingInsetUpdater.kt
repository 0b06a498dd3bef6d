/*
 * Pads a view so its content clears the system window insets. To the padding the view had at its
 * first attach, it adds only the part of each flagged inset that overlaps the chosen inset parent.
 * On attach it records the padding target, the inset parent and the base padding, then the base
 * class registers for insets and calls applyInsets at once. Later inset changes run applyInsets
 * again. When the bottom padding grows, a scroll view is scrolled toward its focused view.
 */
package app.ui

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import kotlin.math.min

data class PaddingInsetUpdater(

    private val insetFlags: Int,
    private val force: Boolean,
    private val insetParent: Int,

    ) : WindowAttachListener() {

    private var attachedView: View? = null
    private var scrollView: ScrollView? = null
    private var nestedScrollView: NestedScrollView? = null
    private var insetParentView: View? = null
    private var paddingTarget: View? = null

    /**
     * Base padding is captured only on the first attach and kept across detaches, so compensation
     * is never added on top of itself.
     */
    var paddingTop: Int? = null
    private var paddingLeft: Int? = null
    private var paddingRight: Int? = null
    private var paddingBottom: Int? = null

    override fun applyInsets(systemWindowInsets: Rect) {
        insetParentView?.let { iP ->
            paddingTarget?.let { pT ->
                val paddingTop = paddingTop ?: return
                // Until a first attach has captured the base padding, insets are ignored.
                val paddingLeft = paddingLeft ?: return
                val paddingRight = paddingRight ?: return
                val paddingBottom = paddingBottom ?: return
                rootLayout?.let {
                    // With force, both frames are an empty rect at the origin, so each flagged
                    // side gets its full inset.
                    val rootViewFrame = if (force) Rect() else it.getFrameOnScreen()
                    val insetParentFrame = if (force) rootViewFrame else iP.getFrameOnScreen()
                    val isLayoutRTL = it.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    // flag bits: 1 top, 2 bottom; the side bits depend on the layout direction
                    val leftFlag = if (isLayoutRTL) 32 else 16
                    val rightFlag = if (isLayoutRTL) 8 else 4
                    val compensationLeft =
                        if (insetFlags or leftFlag == insetFlags) {
                            val c =
                                rootViewFrame.left + systemWindowInsets.left - insetParentFrame.left
                            if (c >= 0) min(c, systemWindowInsets.left) else 0
                        } else 0
                    val calcPaddingLeft = paddingLeft + compensationLeft
                    val compensationTop =
                        if (insetFlags or 1 == insetFlags) {
                            val c =
                                rootViewFrame.top + systemWindowInsets.top - insetParentFrame.top
                            if (c >= 0) min(c, systemWindowInsets.top) else 0
                        } else 0
                    val calcPaddingTop = paddingTop + compensationTop
                    val compensationRight =
                        if (insetFlags or rightFlag == insetFlags) {
                            // Example: root right 1080, inset 40, parent right 1080 gives c = 40,
                            // capped at the inset.
                            val c = insetParentFrame.right - (rootViewFrame.right - systemWindowInsets.right)
                            if (c >= 0) min(c, systemWindowInsets.right) else 0
                        } else 0
                    val calcPaddingRight = paddingRight + compensationRight
                    val compensationBottom =
                        if (insetFlags or 2 == insetFlags) {
                            val c = insetParentFrame.bottom - (rootViewFrame.bottom - systemWindowInsets.bottom)
                            if (c >= 0) min(c, systemWindowInsets.bottom) else 0
                        } else 0
                    val calcPaddingBottom = paddingBottom + compensationBottom
                    // This is checked before the padding is set, so scrolling happens only when
                    // the new bottom padding exceeds the current one.
                    val shouldScrollToFocusedView = calcPaddingBottom > pT.paddingBottom
                    pT.setPaddingIfChanged(
                        left = calcPaddingLeft,
                        top = calcPaddingTop,
                        right = calcPaddingRight,
                        bottom = calcPaddingBottom
                    )
                    if (shouldScrollToFocusedView) {
                        // When a scroll view's child holds the padding, the new bottom padding is
                        // passed; when the scroll view itself is padded, 0 is passed.
                        if (pT !== attachedView) {
                            scrollView?.scrollToFocusedView(calcPaddingBottom)
                            nestedScrollView?.scrollNestedToFocusedView(calcPaddingBottom)
                        } else {
                            scrollView?.scrollToFocusedView(0)
                            nestedScrollView?.scrollNestedToFocusedView(0)
                        }
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        attachedView = v
        scrollView = v as? ScrollView
        nestedScrollView = v as? NestedScrollView
        // nearest ancestor view with the inset parent id
        var parentWithId: View? = null
        // A non-positive id skips the search, and without a match the attached view serves as its
        // own inset parent.
        if (insetParent > 0) {
            var parent = v.parent
            while (parent is View) {
                if (parent.id == insetParent) {
                    parentWithId = parent
                    break
                }
                parent = parent.parent
            }
        }
        insetParentView = parentWithId ?: v
        // Below API 28 a ScrollView's first child takes the padding; if it has no child, the view
        // itself does.
        paddingTarget = scrollView
            ?.takeIf { Build.VERSION.SDK_INT < Build.VERSION_CODES.P }
            ?.getChildAt(0)
            ?: v
        paddingTop = paddingTop ?: paddingTarget?.paddingTop
        paddingLeft = paddingLeft ?: paddingTarget?.paddingLeft
        paddingRight = paddingRight ?: paddingTarget?.paddingRight
        paddingBottom = paddingBottom ?: paddingTarget?.paddingBottom
        // This comes last because the base class applies insets immediately and needs the fields
        // above.
        super.onViewAttachedToWindow(v)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // The base padding fields stay set, so a reattach reuses the original values.
        attachedView = null
        scrollView = null
        nestedScrollView = null
        insetParentView = null
        paddingTarget = null
        super.onViewDetachedFromWindow(v)
    }
}
