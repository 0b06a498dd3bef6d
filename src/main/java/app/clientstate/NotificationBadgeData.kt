/*
 * Badge values, replaced through copy by the BadgeStore actions.
 */
package app.clientstate

data class NotificationBadgeData(
    val needsOnboarding: Boolean,
    val receivedInvites: Int,
    val receivedDonations: Int
)
