package common

import android.view.View
import app.animation.AnimationInterpolators

object ViewUtils {
    /** Grows the view in from 80% and transparent over 300 ms, after [startDelay] ms. */
    fun animateIn(view: View, startDelay: Long) {
        view.alpha = 0f
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(startDelay).setDuration(300L)
            .setInterpolator(AnimationInterpolators.easeInOut).start()
    }
}
