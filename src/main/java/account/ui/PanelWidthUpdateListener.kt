/*
 * Animates the panel's width between two values, keyed to the stored animator's progress rather
 * than to the update argument.
 */
package account.ui

import kotlin.math.roundToInt
import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.sellerex.id.R
import kotlin.math.roundToInt

internal class PanelWidthUpdateListener(
        private val animator: ValueAnimator,
        private val outer: PanelLayoutAction,
        private val startWidth: Int,
        private val endWidth: Int
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The width is interpolated and rounded, then a relayout is requested. For example, 200 to 600
     * at fraction 0.25 gives 300.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        with(outer.activity) {
            findViewById<FrameLayout>(R.id.panel).layoutParams.width =
                ((endWidth - startWidth) * animator.animatedFraction + startWidth).roundToInt()
            findViewById<FrameLayout>(R.id.panel).requestLayout()
        }
    }
}
