/*
 * A callback taking a view that, while the fragment is still added, may raise the stored view to
 * the front. It then replaces the fragment's animator with one running from its current alpha to
 * 1, and hands this action to the update and completion listeners.
 */
package account.ui

import android.animation.ValueAnimator
import android.view.View
import kotlinx.coroutines.CompletableDeferred
import app.animation.AnimationInterpolators

class RevealAnimationAction(
        val view: View,
        val fragment: BaseNavigationFragment,
        val raiseView: Boolean,
        val continuation: CompletableDeferred<Boolean>?
) : (View) -> Unit {
    override fun invoke(t: View) {
        if (!fragment.isAdded) return

        if (raiseView) {
            view.bringToFront()
        }

        val animationDuration: Long = 175
        fragment.animator = ValueAnimator.ofFloat(fragment.alpha, 1.0f).apply {
            // The start delay and the duration are both 175 ms, so the reveal ends 350 ms after
            // invoke.
            setStartDelay(animationDuration)
            setDuration(animationDuration)
            setInterpolator(AnimationInterpolators.linearInterpolator)

            addUpdateListener(PanelOffsetUpdater(this, this@RevealAnimationAction))
            addListener(AnimationCompletionListener(this@RevealAnimationAction))
            start()
        }
    }
}
