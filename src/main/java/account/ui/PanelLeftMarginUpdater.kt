/*
 * On each frame, moves the panel's left margin from startMargin toward the activity's current left
 * inset by the animated fraction, then requests a new layout.
 */
package account.ui

import app.ui.getMarginLayoutParams
import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.sellerex.id.R
import kotlin.math.roundToInt

internal class PanelLeftMarginUpdater constructor(
        private val animator: ValueAnimator, private val startMargin: Int,
        private val owner: PanelLayoutAction
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(ignore: ValueAnimator) {
        val mainActivity = owner.activity
        // Start 40, inset 0 and fraction 0.5 give 20. If the layout params are not margin params,
        // no margin is set.
        mainActivity.findViewById<FrameLayout>(R.id.panel).getMarginLayoutParams()?.leftMargin =
                (startMargin + animator.animatedFraction * (mainActivity.getLeftInset() - startMargin)).roundToInt()
        mainActivity.findViewById<FrameLayout>(R.id.panel).requestLayout()
    }
}
