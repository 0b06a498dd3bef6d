package account.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import app.animation.AnimationInterpolators
import app.ui.runAfterLayout
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseFragment
import kotlinx.coroutines.CompletableDeferred

/**
 * Fragment with navigation buttons (back and/or close) whose alpha follows the enter and
 * exit animations of the fragment.
 */
abstract class BaseNavigationFragment : BaseFragment() {
    /** Navigation views faded by the enter and exit animations. */
    var navigationViews: Collection<View> = emptyList()

    /** Current alpha of the navigation views. */
    var alpha: Float = 0f

    /** Ids of views which stay fully visible when the fragment is not being popped. */
    var keepVisibleIds: Set<Int> = emptySet()

    /** Result of the pending enter animation. */
    var pendingResult: CompletableDeferred<Boolean>? = null

    /** Running exit animator; cancelled whenever a new animation starts. */
    var animator: ValueAnimator? = null

    open fun handleBackAction(view: View) {
        ScreenHelpers.mainActivity(this)?.handleBackNavigation()
    }

    /**
     * Applies the enter animation; reveal animations run a [RevealAnimationAction] once the view
     * has been laid out.
     */
    override fun applyEnterAnimation(
        view: View,
        animation: EnterAnimation,
        isPop: Boolean
    ) {
        val result = pendingResult
        // Cleared before use so the pending result is completed at most once.
        pendingResult = null

        /* Cancel previous animator. */
        animator?.cancel()
        // Leaving the old exit animator running would keep overwriting the navigation alpha.
        animator = null

        // The fragment view itself is always shown fully; only the navigation views fade.
        view.alpha = 1f

        when(animation) {
            EnterAnimation.NONE, EnterAnimation.PAGE_CHANGED -> {
                // The result completes immediately because nothing animates.
                setNavigationAlpha(1f, true)
                result?.complete(true)
            }
            EnterAnimation.FADE_IN, EnterAnimation.SLIDE_IN -> {
                // Starts from the current alpha, so an interrupted animation continues without a
                // jump.
                setNavigationAlpha(alpha, isPop)

                /* Wait for the view to get in place, and then run the reveal. */
                view.runAfterLayout(RevealAnimationAction(view, this, isPop, result))
            }
            EnterAnimation.ENTER -> {
                setNavigationAlpha(1f, true)
                result?.complete(true)
                showNavigationButton(view)
            }
            else -> {}
        }
    }

    /**
     * Runs the exit animation: hides the navigation button for [ExitAnimation.EXIT],
     * otherwise animates the navigation alpha with a [ProgressUpdater].
     */
    final override fun runExitAnimation(
        view: View,
        animation: ExitAnimation,
        isPop: Boolean,
        result: CompletableDeferred<Boolean>
    ) {
        /* Cancel previous animator. */
        animator?.cancel()
        animator = null

        when(animation) {
            ExitAnimation.EXIT -> {
                hideNavigationButton(view)
                result.complete(true)
            }
            ExitAnimation.FADE_OUT, ExitAnimation.SLIDE_OUT -> {
                /* Put the animating view to the front unless it is being popped. */
                if(!isPop) {
                    view.bringToFront()
                }

                // The exit fade starts from wherever the previous animation left the alpha.
                val initialAlpha = this.alpha

                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = 350L
                animator.interpolator = AnimationInterpolators.linearInterpolator
                // Passes !isPop, so the direction of the fade depends on whether the fragment is
                // being popped.
                animator.addUpdateListener(ProgressUpdater(animator, initialAlpha, this, !isPop, result))
                // The listener completes the result with true on end, or with a
                // CancellationException on cancel.
                animator.addListener(ContinuationAnimatorListener(result))
                animator.start()
                // Kept so the next enter or exit animation can cancel it.
                this.animator = animator
            }
            else -> result.complete(true)
        }
    }

    /** Clears the navigation views. */
    override fun onDestroyView() {
        // Drops the views of the destroyed view hierarchy so they are not faded later.
        navigationViews = emptyList()
        super.onDestroyView()
    }

    /** Hides the close button in landscape. */
    open fun hideNavigationButton(view: View) {
        val isLandscape = ScreenHelpers.isWideLayout(view.resources)
        if(isLandscape) {
            getCloseButton()?.animate()
                ?.alpha(0f)
                ?.scaleX(0f)
                ?.scaleY(0f)
                ?.setDuration(300L)
                ?.setInterpolator(AnimationInterpolators.stepInterpolator)
                ?.start()
        }
    }

    open fun showNavigationButton(view: View) = Unit

    /** Hides the back button if there is nothing to go back to. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back button is visible only with more than one back-stack entry; with no host the
        // size counts as 0. INVISIBLE keeps its layout space.
        getBackButton()?.visibility = if ((ScreenHelpers.mainActivity(this)?.backStackSize ?: 0) > 1) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        getBackButton()?.setOnClickListener(ClickActionListener(this::handleBackAction))
        getCloseButton()?.setOnClickListener(ClickActionListener {
            SupercellId.dismiss()
        })
    }

    /** Sets the alpha of the navigation views. */
    fun setNavigationAlpha(alpha: Float, isPop: Boolean) {
        // Stored so the next reveal or exit animation starts from this value.
        this.alpha = alpha
        navigationViews.forEach {
            // Views whose id is in keepVisibleIds stay at 1 unless popping; all others take the
            // given alpha.
            val navAlpha = if ((!isPop && keepVisibleIds.contains(it.id)) != false) {
                1f
            } else {
                alpha
            }

            it.alpha = navAlpha
        }
    }

    open fun getBackButton(): View? = null
    open fun getCloseButton(): View? = null
}
