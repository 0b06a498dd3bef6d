/*
 * Runs enter and exit animations for fragment views in step with a transition coordinator, and
 * slides a header view away as content scrolls while fading a set of views by scroll progress. An
 * enter request made before the view exists is kept in pendingEnter and wired up in onViewCreated.
 * scheduleExit returns a Deferred that the chosen exit animation's listener completes. Scroll
 * listeners on the NestedScrollView or RecyclerView hook move the header between 0 and minus its
 * height, and set alpha views to (scrollY + header offset) / getScrollRange, clamped to 0..1.
 * toolbarTranslationY and alpha are shared by the scroll handling, the reset animation and state
 * save and restore.
 */
package com.sellerex.id.ui

import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CompletableDeferred
import androidx.recyclerview.widget.RecyclerView
import app.animation.AnimationInterpolators
import app.ui.estimatedScrollY
import app.ui.runAfterLayout
import app.ui.successUiWith
import kotlin.math.min
import kotlinx.coroutines.Deferred
import account.ui.CancellableEndListener
import account.ui.ContinuationAnimatorListener2
import account.ui.ElevationUpdateListener
import account.ui.FadeInAction
import account.ui.FadeInSlideAction
import account.ui.FragmentHideListener
import account.ui.FragmentViewInvoker
import account.ui.SlideInPanelAction
import kotlin.math.roundToInt

abstract class BaseFragment : Fragment() {

    /**
     * Returning null turns off header translation, alpha syncing and offset restore, because each
     * of those paths starts from this view.
     */
    open fun getHeaderView(): View? {
        return null
    }

    /**
     * True when the fragment handled back itself; false lets MainActivity navigate back.
     */
    open fun handleBackPressed(): Boolean = false

    open fun isToolbarHidden(): Boolean {
        return false
    }

    /**
     * Used as the divisor in clampProgress and, rounded, passed to estimatedScrollY. With the
     * default of 1, one pixel of scroll already gives full progress.
     */
    open fun getScrollRange(): Float {
        return translationScale
    }

    private val translationScale = 1f

    /**
     * Called on every scroll event and reset-animation frame. Each view's alpha is set to the
     * clamped progress.
     */
    open fun getAlphaViews(): List<View> {
        return emptyList()
    }

    open fun getScrollView(): NestedScrollView? {
        return null
    }

    open fun getRecyclerView(): RecyclerView? {
        return null
    }

    /** Enter animations run only while the fragment is added and not being removed. */
    fun shouldAnimate(): Boolean = isAdded && !isRemoving

    open fun onExitFinished() {
    }

    /**
     * Holds an enter request that arrived while view was null. onViewCreated consumes it and
     * clears it.
     */
    private var pendingEnter: DelayedEnterTransition? = null
    /**
     * Header offset, from 0 (fully shown) down to minus its height. It is kept apart from the view
     * so it outlives view recreation and can be saved.
     */
    private var toolbarTranslationY = 0f
    /**
     * Completed true after the first layout while the fragment is added, and false in
     * onDestroyView. It is then replaced, so each view gets its own deferred.
     */
    internal var viewReady = CompletableDeferred<Boolean>()
    /**
     * Last progress given to the alpha views. animateToolbarReset interpolates from this value.
     */
    private var alpha = 1f
    private var translationAnimator: ValueAnimator? = null

    /**
     * With a view present, the animation is tied to fragmentsReady at once. Otherwise it is
     * stored, and onViewCreated ties it to the same deferred.
     */
    fun scheduleEnter(animation: EnterAnimation, pushOperation: Boolean, coordinator: TransitionCoordinator) {
        if (view != null) {
            coordinator.fragmentsReady().successUiWith(this, FragmentViewInvoker(animation, pushOperation))
        } else {
            pendingEnter = DelayedEnterTransition(animation, pushOperation, coordinator.fragmentsReady())
        }
    }

    /**
     * A push slide uses SlideInPanelAction and a pop slide uses FadeInSlideAction. Both go through
     * runAfterLayout. NONE, ENTER and PAGE_CHANGED only undo the alpha of 0 set in onViewCreated.
     */
    open fun applyEnterAnimation(view: View, animation: EnterAnimation, pushOperation: Boolean) {
        when (animation) {
            EnterAnimation.SLIDE_IN -> if (pushOperation) {
                view.runAfterLayout(SlideInPanelAction(view, this))
            } else {
                view.runAfterLayout(FadeInSlideAction(view, this))
            }
            EnterAnimation.FADE_IN -> view.runAfterLayout(FadeInAction(view, this))
            else -> {
                view.alpha = 1f
            }
        }
    }

    /**
     * The deferred is returned at once but only completes after fragmentsReady succeeds and the
     * exit branch completes it. If the view is gone by then, it fails with NoViewException.
     */
    fun scheduleExit(animation: ExitAnimation, pushOperation: Boolean, coordinator: TransitionCoordinator): Deferred<Boolean> {
        val result = CompletableDeferred<Boolean>()
        coordinator.fragmentsReady().successUiWith(this) { _, _ ->
            view?.let {
                runExitAnimation(it, animation, pushOperation, result)
            } ?: kotlin.run {
                result.completeExceptionally(NoViewException())
            }
        }
        return result
    }

    open fun runExitAnimation(view: View, animation: ExitAnimation, pushOperation: Boolean, result: CompletableDeferred<Boolean>) {
        when (animation) {
            ExitAnimation.SLIDE_OUT -> {
                if (pushOperation) {
                    // On a push the outgoing view shifts half its width toward the start edge. A
                    // 1080px view ends at -540 in LTR and +540 in RTL.
                    view.animate()
                            .setStartDelay(0L)
                            .setDuration(350L)
                            .setInterpolator(AnimationInterpolators.easeInOut)
                            .translationX((if (view.layoutDirection != View.LAYOUT_DIRECTION_RTL) 1f else -1f) * -0.5f * view.width)
                            .setListener(CancellableEndListener(result))
                            .apply {
                                // view.animate() reuses one animator per view, so this clears an
                                // update listener left by an earlier run, such as
                                // ElevationUpdateListener.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    setUpdateListener(null)
                                }
                            }
                            .start()
                } else {
                    // On a pop the view slides fully off toward the end edge over a dimmer that
                    // fades out. The dimmer is brought to front first, then the view above it.
                    com.android.billingclient.api.ScreenHelpers.mainActivity(this)?.bodyDimmer?.let {
                        it.visibility = View.VISIBLE
                        it.bringToFront()
                        // A dimmer at alpha 0 is raised to 1 so the fade to 0 is visible.
                        if (it.alpha == 0f) {
                            it.alpha = 1f
                        }

                        it.animate()
                                .setStartDelay(0L)
                                .setDuration(350L)
                                .setInterpolator(AnimationInterpolators.easeInOut)
                                .alpha(0f)
                    }

                    view.bringToFront()
                    // A view with no elevation gets 8 so it casts a shadow over the dimmer. Any
                    // existing elevation is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view.elevation == 0f) {
                        view.elevation = 8f
                    }

                    view.animate()
                            .setStartDelay(0L)
                            .setDuration(350L)
                            .setInterpolator(AnimationInterpolators.easeInOut)
                            .translationX((if (view.layoutDirection != View.LAYOUT_DIRECTION_RTL) 1f else -1f) * view.width)
                            .setListener(FragmentHideListener(view, this, result))
                            .apply {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    setUpdateListener(ElevationUpdateListener(view))
                                }
                            }
                            .start()
                }
            }
            // The fade takes half as long as the slides, 175ms against 350ms.
            ExitAnimation.FADE_OUT -> {
                view.animate()
                        .setStartDelay(0L)
                        .setDuration(175L)
                        .setInterpolator(AnimationInterpolators.linearInterpolator)
                        .alpha(0f)
                        .setListener(ContinuationAnimatorListener2(result))
                        .apply {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                setUpdateListener(null)
                            }
                        }
                        .start()
            }
            // EXIT has no animation and completes the result at once.
            ExitAnimation.EXIT -> {
                result.complete(true)
            }
        }
    }

    override fun onDestroyView() {
        // Completing false first releases anything awaiting the old deferred before it is
        // replaced.
        viewReady.complete(false)
        viewReady = CompletableDeferred<Boolean>()
        super.onDestroyView()
        onExitFinished()
    }

    /**
     * startTransition is the coordinator's fragmentsReady deferred, captured when scheduleEnter
     * ran.
     */
    internal data class DelayedEnterTransition(val animation: EnterAnimation, val pushOperation: Boolean, val startTransition: Deferred<*>)

    internal class NoViewException : Exception()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /**
         * The view starts invisible. The enter path, or the NONE fallback below, makes it visible
         * again.
         */
        view.alpha = 0f

        view.runAfterLayout {
            // If the fragment was removed before layout, viewReady stays pending until
            // onDestroyView completes it false.
            if (isAdded) {
                viewReady.complete(true)
            }
        }

        pendingEnter?.let { transition ->
            transition.startTransition.successUiWith(this, FragmentViewInvoker(transition.animation, transition.pushOperation))
        } ?: applyEnterAnimation(view, EnterAnimation.NONE, true)

        pendingEnter = null

        /**
         * No reset animation here, because onViewStateRestored runs after this and sets the header
         * offset and alpha itself.
         */
        bindScrollListeners(animate = false)

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        getHeaderView()?.let { toolbar ->
            toolbarTranslationY = savedInstanceState?.getFloat("toolbarTranslationY", 0f) ?: toolbarTranslationY
            toolbar.translationY = toolbarTranslationY
            (getScrollView()?.scrollY ?: (getRecyclerView()?.estimatedScrollY((getScrollRange()).roundToInt()) ?: 0)).toFloat().let { scrollY ->
                setAlphaForViews(clampProgress(toolbar.translationY + scrollY))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A zero offset is not written, because restore already defaults to 0.
        if (toolbarTranslationY != 0f) {
            outState.putFloat("toolbarTranslationY", toolbarTranslationY)
        }
    }

    /**
     * With animate true, the header slides back to 0 and the alpha views blend toward progress for
     * the current scroll alone. A scroll view and a recycler view are both bound if both hooks
     * return one.
     */
    internal fun bindScrollListeners(animate: Boolean = true) {
        getHeaderView()?.let { toolbar ->
            getScrollView()?.let { scrollView ->
                scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                    translateToolbar(toolbar, scrollY, scrollY - oldScrollY)
                })
                if (animate) {
                    animateToolbarReset(toolbar, scrollView.scrollY)
                }
            }
            getRecyclerView()?.let { rv ->
                rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // The recycler position is an estimate built from the rounded scroll
                        // range. dy gives the direction.
                        translateToolbar(toolbar, rv.estimatedScrollY((getScrollRange()).roundToInt()), dy)
                    }
                })
                if (animate) {
                    animateToolbarReset(toolbar, rv.estimatedScrollY((getScrollRange()).roundToInt()))
                }
            }
        }
    }

    protected fun animateToolbarReset(toolbar: View, scrollY: Int) {
        // A reset that has already started is left running rather than restarted.
        if (translationAnimator?.isStarted != true) {
            translationAnimator?.cancel()
            translationAnimator = null

            val animateFrom = alpha
            // The header ends fully shown, so the target progress uses scroll alone: scrollY 50
            // with range 100 gives 0.5.
            val animateTo = clampProgress(scrollY.toFloat() + 0)
            val animator = ValueAnimator.ofFloat(toolbar.translationY, 0f)
            animator.duration = 200L
            animator.interpolator = AnimationInterpolators.easeInOut
            animator.addUpdateListener { va ->
                toolbarTranslationY = va.animatedValue as Float

                toolbar.translationY = toolbarTranslationY

                val fraction = va.animatedFraction
                // A linear blend: from 0.2 toward 0.5 at fraction 0.5 gives 0.35.
                val currentAlpha = animateFrom + ((animateTo - animateFrom) * fraction)
                setAlphaForViews(currentAlpha)
            }
            animator.start()
            translationAnimator = animator

        }
    }

    private fun translateToolbar(toolbar: View, scrollY: Int, dy: Int) {
        // Scrolling takes over from any reset animation so the two do not fight over the header.
        translationAnimator?.cancel()
        translationAnimator = null

        // Before layout the height is not usable, so the current hidden amount serves as the
        // limit.
        val maxTranslation = if (ViewCompat.isLaidOut(toolbar)) toolbar.height else -toolbarTranslationY.roundToInt()
        var targetTranslation = toolbarTranslationY - dy
        // Near the top, the header cannot hide more than the content has scrolled. Example with
        // height 56: dy 20 at scrollY 20 gives -20. Then dy 60 at scrollY 80 gives -80, clamped to
        // -56. Then dy -10 gives -46.
        val bottomLimit = -min(scrollY, maxTranslation).toFloat()
        if (targetTranslation < bottomLimit) {
            targetTranslation = bottomLimit
        } else if (targetTranslation > 0) {
            targetTranslation = 0f
        }
        toolbarTranslationY = targetTranslation
        toolbar.translationY = targetTranslation

        // Example: scrollY 80 with offset -56 and range 100 gives 0.24.
        val currentAlpha = clampProgress(scrollY.toFloat() + toolbarTranslationY)
        setAlphaForViews(currentAlpha)
    }

    private fun clampProgress(targetAlpha: Float): Float {
        // Divides by the range and clamps to 0..1: 150 gives 1 and -5 gives 0 for range 100.
        var currentProgress = targetAlpha / getScrollRange()
        if (currentProgress < 0f) {
            currentProgress = 0f
        } else if (currentProgress > 1f) {
            currentProgress = 1f
        }
        return currentProgress
    }


    private fun setAlphaForViews(currentAlpha: Float) {
        // Stored so a later animateToolbarReset starts its blend from this value.
        alpha = currentAlpha
        getAlphaViews().forEach {
            it.alpha = currentAlpha
        }
    }

    interface TransitionCoordinator {
        /**
         * This one deferred gates both enter and exit animations.
         */
        fun fragmentsReady(): Deferred<*>
    }

    enum class EnterAnimation {
        NONE, SLIDE_IN, FADE_IN, ENTER, PAGE_CHANGED
    }

    enum class ExitAnimation {
        SLIDE_OUT, FADE_OUT, EXIT
    }
}
