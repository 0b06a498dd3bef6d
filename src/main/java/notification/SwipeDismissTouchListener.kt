/*
 * Lets a view be swiped away sideways or upward, calling onDismiss when the exit animation ends.
 * ACTION_DOWN records the raw start point and opens a VelocityTracker. ACTION_MOVE locks onto one
 * axis once the touch slop is passed, cancels the view's own touch handling and moves the view
 * with the finger. ACTION_UP then flings or slides the view off screen, or springs it back.
 * Downward movement is clamped to zero throughout, so vertical swipes count only upward. Gesture
 * state lives in fields that resetSwipe clears, while the two measured sizes are kept.
 */
package notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import app.animation.AnimationInterpolators
import app.ui.getFrameOnWindow
import kotlin.math.max
import kotlin.math.min

class SwipeDismissTouchListener(private val view: View, private val onDismiss: () -> Unit) : View.OnTouchListener {
    private val touchSlop: Int
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int

    private var velocityTracker: VelocityTracker? = null
    private var translationX = 0f
    private var translationY = 0f
    private var downX = 0f
    private var downY = 0f
    private var swipingHorizontal = false
    /**
     * Set once per horizontal swipe to plus or minus touchSlop, so the view does not jump by the
     * slop distance when the lock engages.
     */
    private var swipeOffset = 0
    private var swipingVertical = false

    /**
     * Zero means not yet measured: it is filled on the first touch and then kept for every later
     * gesture.
     */
    private var rootWidth = 0
    /**
     * Bottom edge of the view in window coordinates, used as the upward distance that moves it
     * fully out.
     */
    private var bottomInset = 0

    init {
        val vc = ViewConfiguration.get(view.context)
        touchSlop = vc.scaledTouchSlop
        // A fling must be 16 times the platform minimum: a platform minimum of 50 px/s gives 800
        // px/s.
        minFlingVelocity = vc.scaledMinimumFlingVelocity * 16
        maxFlingVelocity = vc.scaledMaximumFlingVelocity
    }

    /**
     * Recycles the tracker and clears all gesture state. rootWidth and bottomInset are left alone.
     */
    private fun resetSwipe() {
        velocityTracker?.recycle()
        velocityTracker = null
        translationX = 0f
        translationY = 0f
        downX = 0f
        downY = 0f
        swipingHorizontal = false
        swipeOffset = 0
        swipingVertical = false
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Shifts the event's local coordinates by the stored drag translation before it is used,
        // including by the cancel events copied from it.
        event.offsetLocation(translationX, translationY)
        if (rootWidth == 0) {
            val width = view.rootView.width - view.rootView.paddingLeft - view.rootView.paddingRight
            // Content width plus twice the larger side padding: a root 1080 wide with padding 40
            // and 0 gives 1040 + 80 = 1120.
            rootWidth = 2 * Math.max(view.rootView.paddingLeft, view.rootView.paddingRight) + width
        }
        if (bottomInset == 0) {
            bottomInset = view.getFrameOnWindow().bottom
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                velocityTracker = VelocityTracker.obtain()
                velocityTracker!!.addMovement(event)
                // Claiming DOWN is what makes the following MOVE and UP events reach this
                // listener.
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // With no tracker, no DOWN started the gesture, so the event is left unhandled.
                velocityTracker = velocityTracker ?: return false
                view.animate()
                        .translationX(0f)
                        .translationY(0f)
                        .setInterpolator(AnimationInterpolators.easeInOut)
                        .setDuration(150)
                        .setListener(null)
                resetSwipe()
            }
            MotionEvent.ACTION_UP -> {
                // Dismiss if the view was dragged far enough or flung.
                velocityTracker = velocityTracker ?: return false
                val deltaX = event.rawX - downX
                // Clamped to at most zero, so a downward drag reads as no vertical movement.
                val deltaY = min(0f, event.rawY - downY)
                velocityTracker!!.addMovement(event)
                // A unit of 1000 gives velocities in pixels per second, matching the fling limits.
                velocityTracker!!.computeCurrentVelocity(1000)
                val velocityX = velocityTracker!!.xVelocity
                val velocityY = velocityTracker!!.yVelocity
                val absVelocityX = Math.abs(velocityX)
                val absVelocityY = Math.abs(velocityY)
                if (swipingHorizontal) {
                    // A fling needs horizontal speed within the fling limits that is faster than
                    // the vertical speed.
                    if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity && absVelocityY < absVelocityX) {
                        val dragLeft = velocityX < 0
                        val translation = if (dragLeft) view.translationX else -view.translationX
                        val distance = max(0f, translation + rootWidth)
                        // Duration covers the remaining distance at the fling speed. At
                        // translationX −200 moving left with rootWidth 1120, distance = 920, and
                        // at 2000 px/s the duration is 460 ms.
                        val duration = (distance / absVelocityX * 1000).toLong()
                        resetSwipe()
                        view.animate()
                                .translationX(if (dragLeft) (-rootWidth).toFloat() else rootWidth.toFloat())
                                .translationY(0f)
                                .setDuration(duration)
                                .setInterpolator(AnimationInterpolators.linearInterpolator)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        onDismiss()
                                    }
                                })
                        return true
                    } else if (Math.abs(deltaX) > rootWidth / 3) {
                        resetSwipe()
                        view.animate()
                                .translationX(if (deltaX < 0) (-rootWidth).toFloat() else rootWidth.toFloat())
                                .translationY(0f)
                                .setDuration(150)
                                .setInterpolator(AnimationInterpolators.easeInOut)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        onDismiss()
                                    }
                                })
                        return true
                    } else {
                        // Springs back. The shared resetSwipe below then clears the state.
                        view.animate()
                                .translationX(0f)
                                .translationY(0f)
                                .setInterpolator(AnimationInterpolators.easeInOut)
                                .setDuration(150)
                                .setListener(null)
                    }
                } else if (swipingVertical) {
                    // Only an upward fling counts, because velocityY must be negative.
                    if (minFlingVelocity <= absVelocityY && absVelocityY <= maxFlingVelocity && absVelocityX < absVelocityY && velocityY < 0) {
                        val translation = view.translationY
                        val distance = max(0f, translation + bottomInset)
                        // At translationY −100 with bottomInset 300, distance = 200, and at 1000
                        // px/s the duration is 200 ms.
                        val duration = (distance / absVelocityY * 1000).toLong()
                        resetSwipe()
                        view.animate()
                                .translationX(0f)
                                .translationY((-bottomInset).toFloat())
                                .setDuration(duration)
                                .setInterpolator(AnimationInterpolators.linearInterpolator)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        onDismiss()
                                    }
                                })
                        return true
                    } else if (deltaY < 0 && Math.abs(deltaY) > bottomInset / 2) {
                        resetSwipe()
                        view.animate()
                                .translationX(0f)
                                .translationY((-bottomInset).toFloat())
                                .setDuration(150)
                                .setInterpolator(AnimationInterpolators.easeInOut)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        onDismiss()
                                    }
                                })
                        return true
                    } else {
                        view.animate()
                                .translationX(0f)
                                .translationY(0f)
                                .setInterpolator(AnimationInterpolators.easeInOut)
                                .setDuration(150)
                                .setListener(null)
                    }
                }
                // Reached when the view springs back or no swipe was locked; the dismiss branches
                // reset before they return.
                resetSwipe()
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker = velocityTracker ?: return false
                velocityTracker!!.addMovement(event)
                val deltaX = event.rawX - downX
                val deltaY = min(0f, event.rawY - downY)
                // Locks horizontal when the drag passes the slop and is at least twice as wide as
                // it is tall: with slop 16, deltaX 30 and deltaY −10 lock it.
                if (!swipingVertical && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swipingHorizontal = true
                    // Stops ancestors from taking over the gesture, for example to scroll.
                    view.parent.requestDisallowInterceptTouchEvent(true)

                    // Cancel the view's own touch handling
                    val cancelEvent = MotionEvent.obtain(event)
                    // Keeps the pointer index of the original action while turning the event into
                    // a cancel, so the view drops any press it was tracking.
                    cancelEvent.action = MotionEvent.ACTION_CANCEL or (event.actionIndex shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    view.onTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                }
                // Vertical lock requires upward movement beyond the slop and a vertical distance
                // more than twice the horizontal.
                if (!swipingHorizontal && deltaY < -touchSlop && Math.abs(deltaX) < Math.abs(deltaY) / 2) {
                    swipingVertical = true
                    view.parent.requestDisallowInterceptTouchEvent(true)

                    // Cancel the view's own touch handling
                    val cancelEvent = MotionEvent.obtain(event)
                    cancelEvent.action = MotionEvent.ACTION_CANCEL or (event.actionIndex shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    view.onTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                }
                if (swipingHorizontal) {
                    if (swipeOffset == 0) {
                        // The offset points back toward the start: with deltaX −20 and slop 16 the
                        // view sits at −4 instead of −20.
                        swipeOffset = if (deltaX < 0) touchSlop else -touchSlop
                    }
                    translationX = deltaX
                    view.translationX = translationX + swipeOffset
                    return true
                } else {
                    if (swipingVertical) {
                        translationY = deltaY
                        // Offset by the slop and kept at or above the start: deltaY −20 with slop
                        // 16 gives −4.
                        view.translationY = min(0f, translationY + touchSlop)
                        return true
                    }
                }
            }
        }
        // Unlocked moves and the fall-through from UP and CANCEL return false, leaving the event
        // to the view's own handling.
        return false
    }
}
