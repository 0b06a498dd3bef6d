package accounts

/**
 * An in-game friend reported by the game, with the profile found for its account (a nameless
 * Strangers profile when none was found).
 */
data class FriendEntry(
    val appAccount: String?,
    val username: String?,
    val realname: String?,
    val imageUrl: String?,
    val isFacebookFriend: Boolean,
    val profile: PublicProfilePartial
)
