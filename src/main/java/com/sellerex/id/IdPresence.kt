package com.sellerex.id

/**
 * Where a friend is online: the friend (by Supercell ID or by app account) and the system and
 * user name of the presence.
 */
data class IdPresence(
    val supercellId: String?,
    val appAccount: String?,
    val system: String,
    val username: String?
)
