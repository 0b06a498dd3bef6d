/*
 * Handles loaded profiles by building friend rows from the invited profiles and the loaded ones,
 * and returns them wrapped in Either.Left.
 */
package com.sellerex.id.ui.ingame.invite

import app.ui.Either

internal class ProfilesLoadedLambda(
    private val _this: IngameInviteToPlayFragment,
    private val invitedProfiles: List<*>
) : (List<*>) -> Any {

    override fun invoke(profiles: List<*>): Any {
        val left = IngameInviteToPlayFragment.buildFriendItems(
            _this,
            invitedProfiles,
            profiles
        )
        return Either.Left(left)
    }
}
