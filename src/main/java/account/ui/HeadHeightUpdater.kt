/*
 * On each frame, moves the head's height from startHeight toward the activity's current panel
 * height by the animated fraction.
 */
package account.ui

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.sellerex.id.R
import kotlin.math.roundToInt

internal class HeadHeightUpdater(
        private val animator: ValueAnimator, private val startHeight: Int,
        private val owner: PanelLayoutAction
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(ignore: ValueAnimator) {
        val mainActivity = owner.activity
        // Start 100, panel 300 and fraction 0.25 give 150. A null panel height skips the frame.
        mainActivity.getPanelHeight()?.toInt()?.also { panelHeight ->
            mainActivity.findViewById<FrameLayout>(R.id.head).layoutParams.height =
                    (startHeight + animator.animatedFraction * (panelHeight - startHeight)).roundToInt()
            mainActivity.findViewById<FrameLayout>(R.id.head).requestLayout()
        }
    }
}
