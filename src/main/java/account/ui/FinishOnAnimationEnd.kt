/*
 * Animator listener that finishes the host MainActivity when an animation ends; its start, repeat
 * and cancel callbacks do nothing.
 */
package account.ui

import android.animation.Animator
import com.sellerex.id.ui.MainActivity

internal class FinishOnAnimationEnd(val host: MainActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        host.finish()
    }

    override fun onAnimationCancel(animation: Animator) {

    }
}
