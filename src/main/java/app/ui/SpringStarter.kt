/*
 * As a Runnable, this can be posted to run later. It starts a separate spring for each of X and Y,
 * and each spring begins from the view's current scale.
 */
package app.ui

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation

/**
 * Springs the view's scale to full size.
 */
internal class SpringStarter(private val view: View) : Runnable {
    override fun run() {
        SpringAnimation(view, DynamicAnimation.SCALE_X, 1f).start()
        SpringAnimation(view, DynamicAnimation.SCALE_Y, 1f).start()
    }
}
