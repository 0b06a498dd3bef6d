/*
 * Immutable friend row holding an account, name, profile image, relationship status, in-game
 * nickname and score, so NamedScoreRow comparators can sort it.
 */
package app.gamelist.rows

import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage

data class FriendRow(
    val account: IdSocialAccount,
    override val name: String?,
    val image: ProfileImage,
    val relationship: IdRelationshipStatus,
    val gameNickname: String?,
    override val score: Int?,
    val scoreDigits: Int
) : NamedScoreRow {
    override fun isContentSame(other: ListItem): Boolean {
        return when (other) {
            is FriendRow -> {
                other.name == name
                        && other.image == image
                        && other.relationship == relationship
                        && other.gameNickname == gameNickname
                        && other.score == score
                        && other.scoreDigits == scoreDigits
            }
            else -> false
        }
    }

    /**
     * Identity rests on the account alone, so a friend whose score changes stays the same item;
     * isContentSame, comparing every field except account, reports the change.
     */
    override fun isSameItem(other: ListItem) = other is FriendRow && other.account == account

    override val viewType = R.layout.fragment_game_list_friend
}
