/*
 * Keeps notification badge data as observable state and changes it only by passing reducer actions
 * to update, so every change reaches the listeners of ObservableState. Each action returns a new
 * NotificationBadgeData through copy.
 */
package app.clientstate

class BadgeStore : ObservableState<NotificationBadgeData>() {

    fun setNeedsOnboarding(value: Boolean) {
        // With no state yet, this creates a record with both counts at zero.
        update(BadgeAction.SetNeedsOnboardingTo(value))
    }

    /**
     * Sets the current total to count; while the state is null one is created.
     */
    fun setReceivedInvites(count: Int) {
        update(BadgeAction.SetReceivedInvitesTo(count))
    }

    abstract class BadgeAction : StateReducer<NotificationBadgeData> {

        data class AddReceivedInvites(val delta: Int) : BadgeAction() {
            override fun invoke(state: NotificationBadgeData?): NotificationBadgeData? {
                // Returns null while no state exists, so adding before any Set action leaves the
                // state empty; for example, 3 invites with delta 2 gives 5.
                return state?.copy(receivedInvites = state.receivedInvites + delta)
            }
        }

        data class SetNeedsOnboardingTo(val value: Boolean) : BadgeAction() {
            override fun invoke(state: NotificationBadgeData?): NotificationBadgeData {
                // For example, SetNeedsOnboardingTo(true) on a null state gives (true, 0, 0).
                return state?.copy(needsOnboarding = value)
                    ?: NotificationBadgeData(value, 0, 0)
            }
        }

        data class SetReceivedInvitesTo(val count: Int) : BadgeAction() {
            override fun invoke(state: NotificationBadgeData?): NotificationBadgeData {
                return state?.copy(receivedInvites = count)
                    ?: NotificationBadgeData(false, count, 0)
            }
        }

        data class SetReceivedDonationsTo(val count: Int) : BadgeAction() {
            override fun invoke(state: NotificationBadgeData?): NotificationBadgeData {
                // For example, count 4 on a null state gives (false, 0, 4).
                return state?.copy(receivedDonations = count)
                    ?: NotificationBadgeData(false, 0, count)
            }
        }
    }
}
