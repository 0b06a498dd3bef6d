/*
 * On each frame, moves the panel's top margin from startMargin toward the activity's top inset,
 * and the head shadow's vertical offset from startY toward the head corner radius, both by the
 * same animated fraction.
 */
package account.ui

import app.ui.getMarginLayoutParams
import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import kotlin.math.roundToInt

internal class PanelTopMarginUpdater constructor(
        private val animator: ValueAnimator, private val startMargin: Int,
        private val startY: Float, private val owner: PanelLayoutAction
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(ignore: ValueAnimator) {
        val mainActivity = owner.activity
        // Start 60, inset 20 and fraction 0.25 give 50.
        mainActivity.findViewById<FrameLayout>(R.id.panel).getMarginLayoutParams()?.topMargin =
                (startMargin + animator.animatedFraction * (mainActivity.getTopInset() - startMargin)).roundToInt()
        // This is kept as a Float without rounding, unlike the margin.
        mainActivity.headDrawable.shadowVerticalOffset =
                startY + animator.animatedFraction * (mainActivity.getHeadCornerRadius() - startY)
        mainActivity.findViewById<FrameLayout>(R.id.panel).requestLayout()
    }
}
