package com.sellerex.id

import accounts.IdAppAccount
import com.sellerex.id.model.IdSocialAccount

/**
 * A friend that the game knows of, by Supercell ID or by account in this game.
 */
data class IdIngameFriend(
    val supercellId: String?,
    val appAccount: String?,
    val username: String?,
    val realname: String?,
    val imageUrl: String?,
    val isFacebookFriend: Boolean
) {
    /** The Supercell ID when there is one, else the account in this game. */
    val account: IdSocialAccount
        get() = supercellId?.let { IdSocialAccount.Scid(it) }
            ?: IdSocialAccount.AppAccount(IdAppAccount(appAccount ?: "", SupercellId.getSharedServices().config.app))

    fun copyWithEmptyStringsAsNulls() = copy(
        supercellId = supercellId?.takeUnless { it.isEmpty() },
        appAccount = appAccount?.takeUnless { it.isEmpty() },
        username = username?.takeUnless { it.isEmpty() },
        realname = realname?.takeUnless { it.isEmpty() },
        imageUrl = imageUrl?.takeUnless { it.isEmpty() }
    )
}
