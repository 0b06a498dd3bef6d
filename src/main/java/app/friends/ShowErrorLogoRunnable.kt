/*
 * Removes the failure handler's logo video view from its parent when run.
 */
package app.friends

import app.ui.removeFromParent

class ShowErrorLogoRunnable(private val owner: GameRevealTransition.TransitionFailureHandler) :
    Runnable {
    override fun run() {
        owner.logoView.removeFromParent()
    }
}
