/*
 * Animator listener that lowers a view's elevation linearly from 8 to 0.
 */
package account.ui

import android.animation.ValueAnimator
import android.view.View

class ElevationUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // A fraction of 0.25 gives 6, and a fraction of 1 gives 0.
        val elevation = 8f * (1 - animation.animatedFraction)
        view.elevation = elevation
    }
}
