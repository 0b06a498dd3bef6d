/*
 * Friend list held by FriendsStore; initial is true only after ResetTo.
 */
package app.clientstate

import com.sellerex.id.IdFriend

data class IdFriendsData(
    val friends: List<IdFriend>,
    val initial: Boolean
)
