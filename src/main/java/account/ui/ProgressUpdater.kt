/*
 * An animator listener that drives the fragment's navigation alpha from fromAlpha down to 0 as the
 * stored animator advances, passing isLinked on to setNavigationAlpha.
 */
package account.ui

import android.animation.ValueAnimator
import kotlinx.coroutines.CompletableDeferred

class ProgressUpdater(
        val animator: ValueAnimator,
        val fromAlpha: Float,
        val fragment: BaseNavigationFragment,
        val isLinked: Boolean,
        val continuation: CompletableDeferred<Boolean>
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Fades over the first half of the animation, clamped to [0, 1]
        val progress = fromAlpha + (0f - fromAlpha) * animator.animatedFraction * 2f
        // With fromAlpha 1, a fraction of 0.25 gives 0.5; from a fraction of 0.5 onward the value
        // is clamped to 0.
        val alpha = if (progress < 0f) 0f else if (progress > 1f) 1f else progress
        fragment.setNavigationAlpha(alpha, isLinked)
    }
}
