/*
 * When an animation ends, applies the stored visibility to the image. A cancel adds nothing, since
 * the end callback still follows it.
 */
package account.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView

class ImageViewVisibilityListener(
    private val view: ImageView,
    private val visibility: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = visibility
    }

    override fun onAnimationCancel(animation: Animator) {}
}
