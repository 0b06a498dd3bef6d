package notification

import android.view.View
import kotlin.math.max

@Suppress("UNUSED_PARAMETER")
internal class PostLayoutAction(
    private val view: View,
    private val dialog: NotificationDialog,
    val notificationView: NotificationDialog.NotificationView,
    val layoutView: View
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Positions the view no earlier than 150 ms after the dialog was created
        this.view.postDelayed(PositionUpdater(this), max(0L, 150 - (System.currentTimeMillis() - dialog.createdAt)))
    }
}
