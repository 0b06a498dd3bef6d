/*
 * Builds donate-screen friend rows from fetched public profiles by handing the fragment, friends,
 * profiles and label to DonateFragment.buildFriendList.
 */
package com.sellerex.id.ui.game

import accounts.FacebookFriend
import accounts.PublicProfile
import app.donate.FriendRow
import app.ui.Either
import com.sellerex.id.ui.game.donate.DonateFragment
import com.sellerex.id.util.NormalizedError

class ProfilesResultHandler(
    private val holder: DonateFragment,
    private val items: MutableList<FacebookFriend>,
    private val label: String,
) : (List<PublicProfile>) -> Either<List<FriendRow>, NormalizedError> {
    override fun invoke(profiles: List<PublicProfile>): Either<List<FriendRow>, NormalizedError> {
        // The rows go in Left, so this handler never yields a NormalizedError.
        return Either.Left(DonateFragment.buildFriendList(holder, items, profiles, label))
    }
}
