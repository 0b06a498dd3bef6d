/*
 * Friend list item built from a public profile; it derives the shown name and a second username
 * line, and compares rows by app account for identity and by visible fields for content.
 */
package zenlelin

import accounts.PublicProfilePartial
import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.IdSocialAccount

data class FriendRow(
    val appAccount: String,
    val username: String?,
    val realname: String?,
    val imageUrl: String?,
    val isFacebookFriend: Boolean,
    val profile: PublicProfilePartial,
    val seen: Boolean
) : ListItem {
    /**
     * Throws at construction when the profile has no account.
     */
    val socialAccount: IdSocialAccount = profile.account!!

    // Accounts with a Supercell ID show the profile name instead of the in-game names
    val displayName = when {
        socialAccount.scid == null -> realname ?: username
        else -> profile.name
    }

    /**
     * Null when the username already equals the shown name, so it is not repeated; e.g. no scid,
     * realname null, username "bob" gives displayName "bob" and distinctUsername null.
     */
    val distinctUsername = if (displayName == username) {
        null
    } else {
        username
    }

    override fun isContentSame(other: ListItem): Boolean {
        if (other !is FriendRow) {
            return false
        }

        return displayName == other.displayName &&
                distinctUsername == other.distinctUsername &&
                seen == other.seen &&
                profile.relationship == other.profile.relationship &&
                profile.blockIncomingFriendRequests == other.profile.blockIncomingFriendRequests
    }

    override fun isSameItem(other: ListItem): Boolean = other is FriendRow &&
            other.appAccount == appAccount

    override val viewType: Int = R.layout.fragment_ingame_friends_list_item_friend
}
