package com.sellerex.id.ui.game.donate

import app.ui.Either

class DonateProfilesFailureCallback(
    private val holder: DonateFragmentScope,
    private val items: MutableList<FriendItem>,
    private val label: String,
) : (Exception) -> Either<MutableList<ListItem<DonateClickData>>, RequestError> {
    /**
     * Still returns Left, so callers see a friend list without profiles rather than a
     * RequestError.
     */
    override fun invoke(error: Exception): Either<MutableList<ListItem<DonateClickData>>, RequestError> {
        // Build friend list without profile data on error
        return Either.Left(DonateFragment.buildFriendList(holder.outer, items, emptyList(), label))
    }
}
