/*
 * Attaches the laid-out view to its notification card and recomputes its stack position, skipping
 * both when already attached.
 */
package notification

internal class PositionUpdater(private val action: PostLayoutAction) : Runnable {
    override fun run() {
        val notificationView = action.notificationView
        val view = action.layoutView
        if (notificationView.view != view) {
            notificationView.view = view
            notificationView.updateLayout()
        }
    }
}
