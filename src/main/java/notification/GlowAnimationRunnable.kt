/*
 * Fades both glow images of the host dialog from alpha 0 to 0.4 over 300 ms on an ease-out curve.
 * An image missing from the layout is skipped by the safe calls.
 */
package notification

import android.animation.ValueAnimator
import android.widget.ImageView
import app.animation.AnimationInterpolators
import com.sellerex.id.R

internal class GlowAnimationRunnable(private val host: DonationReceivedDialog) : Runnable {
    override fun run() {
        val animator = ValueAnimator.ofFloat(0f, 0.4f)
        animator.duration = 300L
        animator.interpolator = AnimationInterpolators.easeOut
        animator.addUpdateListener { animation: ValueAnimator ->
            host.findViewById<ImageView>(R.id.glow_one)?.alpha = animation.animatedValue as Float
            host.findViewById<ImageView>(R.id.glow_two)?.alpha = animation.animatedValue as Float
        }
        animator.start()
    }
}
