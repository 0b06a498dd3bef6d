/*
 * Holds a reduced public profile with only account, name, image, relationship and the
 * friend-request flag. Its JSON constructor uses the same image priority and the same fallbacks as
 * PublicProfile's.
 */
package accounts

import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import org.json.JSONObject

data class PublicProfilePartial(val account: IdSocialAccount?,
                                val name: String?,
                                val image: ProfileImage?,
                                val relationship: IdRelationshipStatus,
                                val blockIncomingFriendRequests: Boolean)
{
    /**
     * Every key read directly here uses an opt-style lookup, so a missing or mistyped key falls
     * back to a default instead of throwing; image is never null when built this way, since it is
     * at worst Empty.
     */
    constructor(data: JSONObject) : this(
        IdSocialAccount.factory.fromJson(data),
        data.opt("name") as? String,
        // An image URL wins over an avatar; without either the image is empty
        (data.opt("imageURL") as? String)?.let { ProfileImage.Image(it) }
            ?: (data.opt("avatarImage") as? String)?.let { ProfileImage.Avatar(it) }
            ?: ProfileImage.Empty,
        data.optJSONObject("relationship")?.let { IdRelationshipStatus.parser.parse(it) } ?: IdRelationshipStatus.Strangers,
        data.opt("blockIncomingFriendRequests") as? Boolean ?: false
    )

    override fun toString(): String =
        "IdPublicProfilePartial(account=$account, name=$name, image=$image, relationship=$relationship, " +
            "blockIncomingFriendRequests=$blockIncomingFriendRequests)"
}
