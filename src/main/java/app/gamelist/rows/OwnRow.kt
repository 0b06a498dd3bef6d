/*
 * Immutable row holding an account, name, optional profile image, in-game nickname and score,
 * sortable through NamedScoreRow.
 */
package app.gamelist.rows

import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.MyProfileImage

data class OwnRow(
    val account: IdSocialAccount,
    override val name: String?,
    val image: MyProfileImage?,
    val gameNickname: String?,
    override val score: Int?,
    val scoreDigits: Int
) : NamedScoreRow {
    /**
     * Two OwnRows count as the same item only when every field but account matches, while
     * isContentSame accepts any OwnRow, so a score change yields a different item, not changed
     * content.
     */
    override fun isSameItem(other: ListItem): Boolean =
        when (other) {
            is OwnRow -> {
                other.name == name
                        && other.image == image
                        && other.gameNickname == gameNickname
                        && other.score == score
                        && other.scoreDigits == scoreDigits
            }
            else -> false
        }

    override fun isContentSame(other: ListItem) = other is OwnRow

    override val viewType = R.layout.fragment_game_list_own
}
