/*
 * Slides a view back to its resting horizontal position over 350 ms when the fragment allows
 * animation. It makes the view fully opaque at once, so only the slide is animated.
 */
package account.ui

import android.os.Build
import androidx.core.view.ViewCompat
import android.view.View
import app.animation.AnimationInterpolators
import com.sellerex.id.ui.BaseFragment

class FadeInSlideAction(private val view: View, private val fragment: BaseFragment): (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.shouldAnimate()) {
            // The sign flips the offset toward the start side: -1 for right-to-left layouts, 1
            // otherwise.
            val sign = if (this.view.layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) -1 else 1
            // The offset applies only when the view sits at zero, so a view already displaced
            // continues from where it is. For example, a 400 px wide view in a left-to-right
            // layout starts at -200.
            if (this.view.translationX == 0f) {
                this.view.translationX = -sign * 0.5f * this.view.width.toFloat()
            }
            this.view.alpha = 1.0f
            // Clearing both listeners keeps callbacks from earlier animations on this view from
            // firing.
            this.view.animate()
                .setStartDelay(0)
                .setDuration(350)
                .setInterpolator(AnimationInterpolators.easeInOut)
                .translationX(0f)
                .setListener(null).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setUpdateListener(null)
                    }
                }
                .start()
        }
    }
}
