package com.sellerex.id.ui.game

import app.ui.Either

/**
 * Pairs with ProfilesFailureHandler, which builds the same items with an empty profile list.
 */
class ProfilesResultHandler(
    private val holder: GameFragmentScope,
    private val items: MutableList<GameItem>,
    private val label: String,
) : (List<ProfileView>) -> Either<List<ListItem<GameClickData>>, RequestError> {
    override fun invoke(profiles: List<ProfileView>): Either<List<ListItem<GameClickData>>, RequestError> {
        return GameFragment.buildDisplayItems(holder.outer, items, profiles, label)
    }
}
