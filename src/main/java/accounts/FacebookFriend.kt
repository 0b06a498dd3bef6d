package accounts

import com.sellerex.id.model.IdPresenceStatus
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One entry of the friends list (v3/friends.list); connectedSystems holds the names of the games
 * the friend plays.
 */
data class FacebookFriend(
    val account: IdSocialAccount,
    val name: String?,
    val image: ProfileImage,
    val presence: IdPresenceStatus?,
    val relationship: IdRelationshipStatus,
    val cachedIdFriendsActionGroups: Int,
    val blockIncomingFriendRequests: Boolean,
    val connectedSystems: List<String>
) {

    /**
     * Reads the same flat image, relationship and presence fields as a public profile. The list
     * carries no action groups, so that count starts at 0 as for the locally built entries.
     */
    @Throws(JSONException::class)
    constructor(data: JSONObject) : this(
        IdSocialAccount.factory.fromJson(data),
        data.opt("name") as? String,
        // An image URL wins over an avatar; without either the image is empty
        (data.opt("imageURL") as? String)?.let { ProfileImage.Image(it) }
            ?: (data.opt("avatarImage") as? String)?.let { ProfileImage.Avatar(it) }
            ?: ProfileImage.Empty,
        data.optJSONObject("presence")?.let { IdPresenceStatus(it) },
        data.optJSONObject("relationship")?.let { IdRelationshipStatus.parser.parse(it) }
            ?: IdRelationshipStatus.Strangers,
        0,
        (data.opt("blockIncomingFriendRequests") as? Boolean) ?: false,
        data.optJSONArray("connectedSystems")?.let { systems ->
            // An entry is either the system name or a connected-system object with its name.
            (0 until systems.length()).mapNotNull { i ->
                systems.optJSONObject(i)?.getString("system") ?: systems.opt(i) as? String
            }
        } ?: emptyList()
    )

    companion object {
        /** Entries that are not JSON objects are skipped. */
        @Throws(JSONException::class)
        fun parse(json: JSONArray): List<FacebookFriend> =
            (0 until json.length()).mapNotNull { i -> json.optJSONObject(i)?.let { FacebookFriend(it) } }
    }
}
