/*
 * Fades a view to full opacity when the owning fragment allows animation, and otherwise does
 * nothing. The fade starts from whatever alpha the view has and runs linearly for 175 ms after a
 * 175 ms delay.
 */
package account.ui

import android.os.Build
import android.view.View
import app.animation.AnimationInterpolators
import com.sellerex.id.ui.BaseFragment

class FadeInAction(private val view: View, private val fragment: BaseFragment): (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.shouldAnimate()) {
            // Passing null for the listener, and for the update listener on Lollipop and later,
            // clears callbacks left on this view's shared animator by earlier animations.
            this.view.animate()
                .setStartDelay(175)
                .setDuration(175)
                .setInterpolator(AnimationInterpolators.linearInterpolator)
                .alpha(1f)
                .setListener(null).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setUpdateListener(null)
                    }
                }
                .start()
        }
    }
}
