/*
 * Handles a failed profile load by building friend rows from the invited profiles and an empty
 * list, and returns them wrapped in Either.Left.
 */
package com.sellerex.id.ui.ingame.invite

import app.ui.Either

internal class InviteFailedLambda(
    private val _this: IngameInviteToPlayFragment,
    private val invitedProfiles: List<*>
) : (Exception) -> Any {

    override fun invoke(it: Exception): Any {
        val left = IngameInviteToPlayFragment.buildFriendItems(
            _this,
            invitedProfiles,
            emptyList<Any>()
        )
        return Either.Left(left)
    }
}
