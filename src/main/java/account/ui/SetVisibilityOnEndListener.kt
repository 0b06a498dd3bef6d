/*
 * Applies the stored visibility to the view when an animation ends; a cancel is still followed by
 * the end callback.
 */
package account.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class SetVisibilityOnEndListener(private val view: View, private val visibility: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = visibility
    }

    override fun onAnimationCancel(animation: Animator) {}
}
