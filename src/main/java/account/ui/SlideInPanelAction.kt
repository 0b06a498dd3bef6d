/*
 * Slides a view in from one full width away while the main activity's body dimmer fades in, both
 * over 350 ms, when the fragment allows animation. On Lollipop and later, the view's elevation
 * rises with progress to 8. An uncancelled end resets the elevation to 0 and hides the dimmer.
 */
package account.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import androidx.core.view.ViewCompat
import android.view.View
import app.animation.AnimationInterpolators
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.ui.BaseFragment

class SlideInPanelAction(private val view: View, private val fragment: BaseFragment): (View) -> Unit {
    override fun invoke(it: View) {
        if (fragment.shouldAnimate()) {
            // Without a main activity or dimmer, this fade is skipped. Bringing the dimmer to the
            // front before the view at the next step leaves the view on top of it.
            ScreenHelpers.mainActivity(fragment)?.bodyDimmer?.run {
                visibility = View.VISIBLE
                bringToFront()
                alpha = 0f
                animate()
                    .setStartDelay(0)
                    .setDuration(350)
                    .setInterpolator(AnimationInterpolators.easeInOut)
                    .alpha(1f)
            }
            this.view.bringToFront()
            // In left-to-right layouts the view starts one width to the right; in right-to-left
            // layouts it starts one width to the left. For example, a 300 px wide view starts at
            // 300 or -300.
            val sign = if (view.layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) -1 else 1
            this.view.translationX = sign * this.view.width.toFloat()
            this.view.alpha = 1.0f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.view.elevation = 0f
            }
            this.view.animate()
                .setStartDelay(0)
                .setDuration(350)
                .setInterpolator(AnimationInterpolators.easeInOut)
                .translationX(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    // The cancelled flag is needed because a cancel is still followed by
                    // onAnimationEnd. It keeps an interrupted slide from hiding the dimmer or
                    // dropping the elevation.
                    var cancelled = false
                    override fun onAnimationEnd(animation: Animator) {
                        if (!cancelled) {
                            ScreenHelpers.mainActivity(fragment)?.bodyDimmer?.visibility = View.INVISIBLE
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                view.elevation = 0f
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        cancelled = true
                    }
                })
                .apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The elevation tracks progress linearly: halfway through it is 4, and at
                        // the end it is 8.
                        setUpdateListener { animation ->
                            view.elevation = animation.animatedFraction * 8f
                        }
                    }
                }.start()
        }
    }
}
