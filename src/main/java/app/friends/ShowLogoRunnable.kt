/*
 * Removes the completion handler's logo video view from its parent when run.
 */
package app.friends

import app.ui.removeFromParent

class ShowLogoRunnable(private val owner: GameRevealTransition.TransitionCompleteHandler) :
    Runnable {
    override fun run() {
        owner.logoView.removeFromParent()
    }
}
