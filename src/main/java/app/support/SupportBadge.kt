package app.support

import com.sellerex.id.SupercellId

/** Hands the support chat's unread count to the game, as the SDK's notification badge. */
object SupportBadge {
    @JvmStatic
    fun show(unreadCount: Int) {
        SupercellId.setNotificationBadge(unreadCount > 0, unreadCount)
    }
}
