/*
 * Each frame writes the animator's value into the top margin and reassigns the params to the
 * Space, so the new margin takes effect in layout.
 */
package account.ui

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.Space

class TopMarginUpdateListener(
        private val params: ViewGroup.MarginLayoutParams,
        private val space: Space
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast requires an integer animator, such as one made with ofInt.
        params.topMargin = animation.animatedValue as Int
        space.layoutParams = params
    }
}
