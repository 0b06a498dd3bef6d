/*
 * Maps fetched public profiles to donate-screen friend rows by passing the fragment, friends,
 * profiles and label to DonateFragment.buildFriendList.
 */
package com.sellerex.id.ui.game.donate

import accounts.FacebookFriend
import accounts.PublicProfile
import app.donate.FriendRow
import app.ui.Either
import com.sellerex.id.util.NormalizedError

/**
 * items is held as a read-only List, where ProfilesResultHandler takes a MutableList for the same
 * role.
 */
class DonateProfilesCallback(
    private val holder: DonateFragment,
    private val items: List<FacebookFriend>,
    private val label: String,
) : (List<PublicProfile>) -> Either<List<FriendRow>, NormalizedError> {
    override fun invoke(profiles: List<PublicProfile>): Either<List<FriendRow>, NormalizedError> {
        // The result is always Left, so this path never produces a NormalizedError.
        return Either.Left(DonateFragment.buildFriendList(holder, items, profiles, label))
    }
}
