package com.sellerex.id.ui.game.donate

import accounts.FacebookFriend
import app.donate.FriendRow
import app.ui.Either
import com.sellerex.id.util.NormalizedError

class DonateProfilesFailureCallback(
    private val holder: DonateFragment,
    private val items: List<FacebookFriend>,
    private val label: String,
) : (Exception) -> Either<List<FriendRow>, NormalizedError> {
    /**
     * Still returns Left, so callers see a friend list without profiles rather than a
     * NormalizedError.
     */
    override fun invoke(error: Exception): Either<List<FriendRow>, NormalizedError> {
        // Build friend list without profile data on error
        return Either.Left(DonateFragment.buildFriendList(holder, items, emptyList(), label))
    }
}
