package account.ui

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.sellerex.id.R
import kotlin.math.roundToInt

class HeadWidthUpdater(
        private val animator: ValueAnimator, private val startWidth: Int,
        private val owner: PanelAnimation
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Skipped while panelWidth is null. The width goes from startWidth to panelWidth, so 100 to
     * 300 at fraction 0.25 gives 150.
     */
    override fun onAnimationUpdate(ignore: ValueAnimator) {
        val mainActivity = owner.activity
        mainActivity.panelWidth?.toInt()?.also { panelWidth ->
            (mainActivity.`_$_findCachedViewById`(R.id.head) as FrameLayout).layoutParams.width =
                    (startWidth + animator.animatedFraction * (panelWidth - startWidth)).roundToInt()
            (mainActivity.`_$_findCachedViewById`(R.id.head) as FrameLayout).requestLayout()
        }
    }
}
