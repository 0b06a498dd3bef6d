/*
 * Replaces the friend list with a received profile's friends through ResetTo, so FriendsStore's
 * listener is not called.
 */
package app.clientstate

import accounts.IdProfileInfo

class ProfileInfoToFriendsReset(
    private val owner: FriendsStore
) : Function1<IdProfileInfo, Unit> {
    override fun invoke(profileInfo: IdProfileInfo) {
        owner.update(
            FriendsStore.FriendsAction.ResetTo(
                profileInfo.friends
            )
        )
    }
}
