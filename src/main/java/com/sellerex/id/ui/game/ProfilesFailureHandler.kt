package com.sellerex.id.ui.game

import accounts.FacebookFriend
import app.donate.FriendRow
import app.ui.Either
import com.sellerex.id.ui.game.donate.DonateFragment
import com.sellerex.id.util.NormalizedError

class ProfilesFailureHandler(
    private val holder: DonateFragment,
    private val items: MutableList<FacebookFriend>,
    private val label: String,
) : (Exception) -> Either<List<FriendRow>, NormalizedError> {
    /**
     * The exception never reaches the result; the rows are built without profiles and returned
     * as Left.
     */
    override fun invoke(error: Exception): Either<List<FriendRow>, NormalizedError> {
        // Build display items without profile data on error
        return Either.Left(DonateFragment.buildFriendList(holder, items, emptyList(), label))
    }
}
