/*
 * On each frame, moves the head's width from startWidth toward the activity's current panel width
 * by the animated fraction.
 */
package account.ui

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.sellerex.id.R
import kotlin.math.roundToInt

internal class HeadWidthUpdater(
        private val animator: ValueAnimator, private val startWidth: Int,
        private val owner: PanelLayoutAction
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(ignore: ValueAnimator) {
        val mainActivity = owner.activity
        // Start 200, panel 400 and fraction 0.5 give 300. A null panel width skips the frame.
        mainActivity.getPanelWidth()?.toInt()?.also { panelWidth ->
            mainActivity.findViewById<FrameLayout>(R.id.head).layoutParams.width =
                    (startWidth + animator.animatedFraction * (panelWidth - startWidth)).roundToInt()
            mainActivity.findViewById<FrameLayout>(R.id.head).requestLayout()
        }
    }
}
