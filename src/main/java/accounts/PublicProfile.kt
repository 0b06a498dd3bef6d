/*
 * Holds a user's public profile read from a JSON object. The secondary constructor pulls each
 * field out of that object, substitutes a default for any optional field that is missing or has
 * the wrong JSON type, and hands the results to the primary constructor. The two system lists are
 * the only required keys.
 */
package accounts

import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdPresenceStatus
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.IdSystem
import com.sellerex.id.model.ProfileImage
import org.json.JSONException
import org.json.JSONObject

data class PublicProfile(
    val account: IdSocialAccount,
    val name: String?,
    val image: ProfileImage,
    val qrCodeUrl: String?,
    val universalLink: String?,
    val relationship: IdRelationshipStatus,
    val availableSystems: List<IdSystem>,
    val connectedSystems: List<IdConnectedSystem>,
    val presence: IdPresenceStatus?,
    val blockIncomingFriendRequests: Boolean
) {

    /**
     * getJSONArray throws JSONException when "availableSystems" or "connectedSystems" is missing
     * or not an array. Every other optional key falls back instead: name, qrCodeUrl and
     * universalLink become null, relationship becomes Strangers, presence becomes null and
     * blockIncomingFriendRequests becomes false.
     */
    @Throws(JSONException::class)
    constructor(data: JSONObject) : this(
        IdSocialAccount.factory.fromJson(data),
        data.opt("name") as? String,
        // An image URL wins over an avatar; without either the image is empty
        (data.opt("imageURL") as? String)?.let { ProfileImage.Image(it) }
            ?: (data.opt("avatarImage") as? String)?.let { ProfileImage.Avatar(it) }
            ?: ProfileImage.Empty,
        data.opt("qrCodeURL") as? String,
        data.opt("universalLink") as? String,
        data.optJSONObject("relationship")?.let { IdRelationshipStatus.parser.parse(it) }
            ?: IdRelationshipStatus.Strangers,
        data.getJSONArray("availableSystems").let { jSONArray ->
            val arrayList = ArrayList<IdSystem>()
            for (i in 0 until jSONArray.length()) {
                // optJSONObject gives null for entries that are not objects, so those entries are
                // skipped rather than failing; for example [{…}, "x", {…}] yields two systems.
                val optJSONObject2 = jSONArray.optJSONObject(i)
                if (optJSONObject2 != null) {
                    arrayList.add(IdSystem(optJSONObject2))
                }
            }
            arrayList
        },
        data.getJSONArray("connectedSystems").let { jSONArray2 ->
            val arrayList2 = ArrayList<IdConnectedSystem>()
            for (i in 0 until jSONArray2.length()) {
                // Non-object entries are skipped here the same way as in the available-systems
                // list.
                val optJSONObject3 = jSONArray2.optJSONObject(i)
                if (optJSONObject3 != null) {
                    arrayList2.add(IdConnectedSystem(optJSONObject3))
                }
            }
            arrayList2
        },
        data.optJSONObject("presence")?.let { IdPresenceStatus(it) },
        (data.opt("blockIncomingFriendRequests") as? Boolean) ?: false
    )

    /**
     * The printed prefix is IdPublicProfile, not the class name.
     */
    override fun toString(): String =
        "IdPublicProfile(account=$account, name=$name, image=$image, qrCodeUrl=$qrCodeUrl, " +
            "universalLink=$universalLink, relationship=$relationship, availableSystems=$availableSystems, " +
            "connectedSystems=$connectedSystems, presence=$presence, " +
            "blockIncomingFriendRequests=$blockIncomingFriendRequests)"
}
