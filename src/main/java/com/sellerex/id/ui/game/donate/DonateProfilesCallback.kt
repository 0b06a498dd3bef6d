package com.sellerex.id.ui.game.donate

import app.ui.Either

class DonateProfilesCallback(
    private val holder: DonateFragmentScope,
    private val items: MutableList<FriendItem>,
    private val label: String,
) : (List<ProfileView>) -> Either<MutableList<ListItem<DonateClickData>>, RequestError> {
    override fun invoke(profiles: List<ProfileView>): Either<MutableList<ListItem<DonateClickData>>, RequestError> {
        // The result is always Left, so this path never produces a RequestError.
        return Either.Left(DonateFragment.buildFriendList(holder.outer, items, profiles, label))
    }
}
