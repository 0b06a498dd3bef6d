/*
 * Parses a profile JSON object into an immutable snapshot of the account, display name, image
 * state, sharing links, privacy flags, friends, invite count, shop items and support tier. Most
 * fields tolerate missing or mistyped keys by falling back to null or a default. The nested
 * objects "name", "imageURL" and "underReviewImageURL" each supply more than one field. Equality
 * and hashing span all seventeen fields.
 */
package accounts

import com.sellerex.id.IdFriend
import com.sellerex.id.model.IdSocialAccount
import java.util.Date
import org.json.JSONObject

/**
 * receivedInvitesCount is read from the JSON key "incomingFriendRequestsCount" and shopItems from
 * "items". When its array is absent, friends is an empty list rather than null, while shopItems
 * stays null.
 */
class IdProfileInfo(
    val account: IdSocialAccount,
    val name: String?,
    val nameChangeAllowed: Date,
    val avatarImage: String?,
    val imageURL: String?,
    val imageId: String?,
    val imageChangeAllowed: Date,
    val underReviewImageURL: String?,
    val underReviewImageId: String?,
    val qrCodeURL: String?,
    val universalLink: String?,
    val forcedOfflineStatus: Boolean,
    val blockIncomingFriendRequests: Boolean,
    val friends: List<IdFriend>,
    val receivedInvitesCount: Int,
    val shopItems: List<ShopItem>?,
    val supportTier: Int,
) {
    override fun toString(): String {
        return "IdProfileInfo(account=$account, name=$name, nameChangeAllowed=$nameChangeAllowed, avatarImage=$avatarImage, imageURL=$imageURL, imageId=$imageId, imageChangeAllowed=$imageChangeAllowed, underReviewImageURL=$underReviewImageURL, underReviewImageId=$underReviewImageId, qrCodeURL=$qrCodeURL, universalLink=$universalLink, forcedOfflineStatus=$forcedOfflineStatus, blockIncomingFriendRequests=$blockIncomingFriendRequests, friends=$friends, receivedInvitesCount=$receivedInvitesCount, shopItems=$shopItems, supportTier=$supportTier)"
    }

    /**
     * Both change-allowed dates accept Int or Long epoch milliseconds; any other type, or a
     * missing key, yields the current time, so 1000 gives one second after the epoch while a
     * string gives now. forcedOfflineStatus uses getBoolean and throws when absent. Friend entries
     * that are not JSON objects are dropped by mapNotNull. Only an Int count or tier is taken, so
     * any other type falls back to 0 and 1.
     */
    constructor(json: JSONObject) : this(
        IdSocialAccount.factory.fromJson(json),
        ((((json.optJSONObject("name"))?.opt("name") as? String))),
        ((json.optJSONObject("name")?.opt("changeAllowed"))?.let { when(it) {
            is Int -> Date(it.toLong())
            is Long -> Date(it)
            else -> Date()
        } } ?: Date()),
        (((json.optJSONObject("avatarImage"))?.opt("image") as? String)),
        (((json.optJSONObject("imageURL"))?.opt("URL") as? String)),
        (((json.optJSONObject("imageURL"))?.opt("imageId") as? String)),
        ((json.optJSONObject("imageURL")?.opt("changeAllowed"))?.let { when(it) {
            is Int -> Date(it.toLong())
            is Long -> Date(it)
            else -> Date()
        } } ?: Date()),
        (((json.optJSONObject("underReviewImageURL"))?.opt("URL") as? String)),
        ((json.optJSONObject("underReviewImageURL")?.opt("imageId") as? String)),
        ((json.opt("qrCodeURL") as? String)),
        ((json.opt("universalLink") as? String)),
        json.getBoolean("forcedOfflineStatus"),
        ((json.opt("blockIncomingFriendRequests") as? Boolean)) ?: false,
        (json.optJSONArray("friends")?.let {
            (0 until it.length()).mapNotNull { idx -> it.optJSONObject(idx)?.let { IdFriend.fromJson(it) } }
        } ?: emptyList()),
        ((json.opt("incomingFriendRequestsCount") as? Int)) ?: 0,
        (json.optJSONArray("items")?.let { ShopItem.parseList(it) }),
        ((json.opt("supportTier") as? Int)) ?: 1,
    )

    /**
     * Lists compare element by element, so friends and shopItems must match in order as well as
     * content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdProfileInfo) return false

        if (account != other.account) return false
        if (name != other.name) return false
        if (nameChangeAllowed != other.nameChangeAllowed) return false
        if (avatarImage != other.avatarImage) return false
        if (imageURL != other.imageURL) return false
        if (imageId != other.imageId) return false
        if (imageChangeAllowed != other.imageChangeAllowed) return false
        if (underReviewImageURL != other.underReviewImageURL) return false
        if (underReviewImageId != other.underReviewImageId) return false
        if (qrCodeURL != other.qrCodeURL) return false
        if (universalLink != other.universalLink) return false
        if (forcedOfflineStatus != other.forcedOfflineStatus) return false
        if (blockIncomingFriendRequests != other.blockIncomingFriendRequests) return false
        if (friends != other.friends) return false
        if (receivedInvitesCount != other.receivedInvitesCount) return false
        if (shopItems != other.shopItems) return false
        if (supportTier != other.supportTier) return false

        return true
    }

    /**
     * Booleans contribute 1 or 0 and the Int fields are added directly, so the hash stays
     * consistent with equals over the same fields.
     */
    override fun hashCode(): Int {
        var result = account.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + nameChangeAllowed.hashCode()
        result = 31 * result + (avatarImage?.hashCode() ?: 0)
        result = 31 * result + (imageURL?.hashCode() ?: 0)
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + imageChangeAllowed.hashCode()
        result = 31 * result + (underReviewImageURL?.hashCode() ?: 0)
        result = 31 * result + (underReviewImageId?.hashCode() ?: 0)
        result = 31 * result + (qrCodeURL?.hashCode() ?: 0)
        result = 31 * result + (universalLink?.hashCode() ?: 0)
        result = 31 * result + (if (forcedOfflineStatus) 1 else 0)
        result = 31 * result + (if (blockIncomingFriendRequests) 1 else 0)
        result = 31 * result + friends.hashCode()
        result = 31 * result + receivedInvitesCount
        result = 31 * result + (shopItems?.hashCode() ?: 0)
        result = 31 * result + supportTier
        return result
    }
}
