/*
 * Layout callback that moves the target just above the window's top edge and makes it opaque, then
 * attaches the anchor view to its notification card and repositions it.
 */
package notification

import android.view.View
import app.ui.getFrameOnWindow

internal class ShowAnimationAction(
    private val target: View,
    private val anchorView: View,
    private val notificationView: NotificationDialog.NotificationView
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        target.translationY = -anchorView.getFrameOnWindow().bottom.toFloat()
        target.alpha = 1f
        if (notificationView.view != anchorView) {
            notificationView.view = anchorView
            notificationView.updateLayout()
        }
    }
}
