package com.sellerex.id.ui.game

import app.ui.Either

class ProfilesFailureHandler(
    private val holder: GameFragmentScope,
    private val items: MutableList<GameItem>,
    private val label: String,
) : (Exception) -> Either<List<ListItem<GameClickData>>, RequestError> {
    /**
     * The exception never reaches the result; only buildDisplayItems decides between Left and
     * Right.
     */
    override fun invoke(error: Exception): Either<List<ListItem<GameClickData>>, RequestError> {
        // Build display items without profile data on error
        return GameFragment.buildDisplayItems(holder.outer, items, emptyList(), label)
    }
}
