/*
 * Holds a pending friend entry (a scid, an optional name and a profile image), built either from a
 * FriendRequestSender or from a JSON object, with value equality over all three fields.
 * fromRequests maps a whole request list through the sender constructor.
 */
package accounts

import com.sellerex.id.model.ProfileImage
import com.sellerex.websocket.proxy.protocol.notifications.promotion.FriendRequestSender
import org.json.JSONObject

class IdPendingFriend(
    val scid: String,
    val name: String?,
    val image: ProfileImage
) {
    override fun toString(): String {
        return "IdPendingFriend(scid=$scid, name=$name, image=$image)"
    }

    /**
     * An empty sender name is stored as null, so a blank name and a missing one compare equal.
     */
    constructor(requested: FriendRequestSender) : this(
        requested.fromScid,
        requested.name?.takeIf { it.isNotEmpty() },
        ProfileImage.factory.fromIdImage(requested.image)
    )

    /**
     * getString throws a JSONException if "scid" is absent. The image comes from "imageURL" first,
     * then "avatarImage", then Empty, so an object with both keys yields an Image.
     */
    constructor(friends: JSONObject) : this(
        friends.getString("scid"),
        (friends.opt("name") as? String),
        (friends.opt("imageURL") as? String)?.let { ProfileImage.Image(it) }
            ?: (friends.opt("avatarImage") as? String)?.let { ProfileImage.Avatar(it) }
            ?: ProfileImage.Empty
    )

    companion object {
        fun fromRequests(data: List<FriendRequestSender>): List<IdPendingFriend> {
            return data.map { IdPendingFriend(it) }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdPendingFriend) return false

        if (scid != other.scid) return false
        if (name != other.name) return false
        if (image != other.image) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scid.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + image.hashCode()
        return result
    }
}
