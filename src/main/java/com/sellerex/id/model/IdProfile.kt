/*
 * Holds one user's identity profile, built either from a server JSON object or from a Parcel, and
 * written back to a Parcel in a fixed field order. Optional JSON fields become null or false, and
 * missing change dates become the current time. Missing required fields throw. `systemLinks` joins
 * each available system with its connected entry through `connectedSystemsById`, which is built
 * first because property initializers run in declaration order. `profileImage` picks one image
 * source by priority. The Parcel constructor must read fields in exactly the order `writeToParcel`
 * writes them.
 */
package com.sellerex.id.model

import accounts.SystemLink
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.widget.FragmentArgs
import com.sellerex.id.util.KParcelable
import java.util.Date
import java.util.LinkedHashMap
import onboarding.OnboardingUtils
import org.json.JSONArray
import org.json.JSONObject

data class IdProfile(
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
    val universalLink: String,
    val forcedOfflineStatus: Boolean,
    val blockIncomingFriendRequests: Boolean,
    val availableSystems: List<IdSystem>,
    val connectedSystems: List<IdConnectedSystem>,
    val supportTier: Int,
    val hasDorbeVelAccountsConnected: Boolean,
) : KParcelable {
    /**
     * Keyed by each connected entry's `system` value in list order. If two entries share a key,
     * the later one wins.
     */
    private val connectedSystemsById = connectedSystems.associateByTo(LinkedHashMap()) { it.system }

    /**
     * One link per available system, in `availableSystems` order; the third argument is null when
     * no connected entry has a key equal to the system's name.
     */
    val systemLinks = availableSystems.map { system ->
        SystemLink(system.name, system, connectedSystemsById[system.name])
    }

    /**
     * Recomputed on every access. An under-review image wins over the approved image, which wins
     * over the avatar, and each image case needs both its URL and id to be non-null. For example,
     * with only `imageURL` set and `imageId` null, the result falls through to the avatar or
     * Empty.
     */
    val profileImage get() = when {
        underReviewImageId != null && underReviewImageURL != null -> MyProfileImage.UnderReviewImage(
            url = underReviewImageURL,
            id = underReviewImageId,
        )
        imageId != null && imageURL != null -> MyProfileImage.Image(
            url = imageURL,
            id = imageId,
        )
        avatarImage != null -> MyProfileImage.Avatar(avatarImage)
        else -> MyProfileImage.Empty
    }

    /**
     * `universalLink`, `forcedOfflineStatus` and both system arrays use `get*` calls and throw
     * `JSONException` when absent. Other fields tolerate a missing key, a missing sub-object or
     * JSON null. `supportTier` falls back to 1 unless the value parsed as an Int.
     */
    constructor(
        data: JSONObject
    ) : this(
        account = IdSocialAccount.factory.fromJson(data),
        name = optString(data.optJSONObject("name"), "name"),
        nameChangeAllowed = changeDate(data.optJSONObject("name"), "changeAllowed"),
        avatarImage = optString(data.optJSONObject("avatarImage"), "image"),
        imageURL = optString(data.optJSONObject("imageURL"), "URL"),
        imageId = optString(data.optJSONObject("imageURL"), "imageId"),
        imageChangeAllowed = changeDate(data.optJSONObject("imageURL"), "changeAllowed"),
        underReviewImageURL = optString(data.optJSONObject("underReviewImageURL"), "URL"),
        underReviewImageId = optString(data.optJSONObject("underReviewImageURL"), "imageId"),
        qrCodeURL = optString(data, "qrCodeURL"),
        universalLink = data.getString("universalLink"),
        forcedOfflineStatus = data.getBoolean("forcedOfflineStatus"),
        blockIncomingFriendRequests = optBoolean(data, "blockIncomingFriendRequests"),
        availableSystems = data.getJSONArray("availableSystems").parseList { IdSystem(it) },
        connectedSystems = data.getJSONArray("connectedSystems").parseList { IdConnectedSystem(it) },
        supportTier = (optValue(data, "supportTier") as? Int) ?: 1,
        hasDorbeVelAccountsConnected = optBoolean(data, "hasDorbeVelAccountsConnected"),
    )

    override fun toString() = StringBuilder()
        .append("IdProfile(account=").append(account)
        .append(", name=").append(name)
        .append(", nameChangeAllowed=").append(nameChangeAllowed)
        .append(", avatarImage=").append(avatarImage)
        .append(", imageURL=").append(imageURL)
        .append(", imageId=").append(imageId)
        .append(", imageChangeAllowed=").append(imageChangeAllowed)
        .append(", underReviewImageURL=").append(underReviewImageURL)
        .append(", underReviewImageId=").append(underReviewImageId)
        .append(", qrCodeURL=").append(qrCodeURL)
        .append(", universalLink=").append(universalLink)
        .append(", forcedOfflineStatus=").append(forcedOfflineStatus)
        .append(", blockIncomingFriendRequests=").append(blockIncomingFriendRequests)
        .append(", availableSystems=").append(availableSystems)
        .append(", connectedSystems=").append(connectedSystems)
        .append(", supportTier=").append(supportTier)
        .append(", hasDorbeVelAccountsConnected=").append(hasDorbeVelAccountsConnected)
        .append(")")
        .toString()

    /**
     * Dates go out as epoch milliseconds and booleans as 1 or 0. Any change to this order or to
     * the field list must be mirrored in the Parcel constructor below.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        FragmentArgs.writeSocialAccount(dest, account)
        dest.writeString(name)
        dest.writeLong(nameChangeAllowed.time)
        dest.writeString(avatarImage)
        dest.writeString(imageURL)
        dest.writeString(imageId)
        dest.writeLong(imageChangeAllowed.time)
        dest.writeString(underReviewImageURL)
        dest.writeString(underReviewImageId)
        dest.writeString(qrCodeURL)
        dest.writeString(universalLink)
        dest.writeInt(if (forcedOfflineStatus) 1 else 0)
        dest.writeInt(if (blockIncomingFriendRequests) 1 else 0)
        dest.writeTypedList(availableSystems)
        dest.writeTypedList(connectedSystems)
        dest.writeInt(supportTier)
        dest.writeInt(if (hasDorbeVelAccountsConnected) 1 else 0)
    }

    override fun describeContents() = 0

    /**
     * Reads in the same order `writeToParcel` writes. The non-null assertions throw if the parcel
     * lacks the account, the universal link or either list.
     */
    constructor(parcel: Parcel) : this(
        account = FragmentArgs.readSocialAccount(parcel)!!,
        name = parcel.readString(),
        nameChangeAllowed = Date(parcel.readLong()),
        avatarImage = parcel.readString(),
        imageURL = parcel.readString(),
        imageId = parcel.readString(),
        imageChangeAllowed = Date(parcel.readLong()),
        underReviewImageURL = parcel.readString(),
        underReviewImageId = parcel.readString(),
        qrCodeURL = parcel.readString(),
        universalLink = parcel.readString()!!,
        forcedOfflineStatus = parcel.readInt() != 0,
        blockIncomingFriendRequests = parcel.readInt() != 0,
        availableSystems = parcel.createTypedArrayList(IdSystem.CREATOR)!!,
        connectedSystems = parcel.createTypedArrayList(IdConnectedSystem.CREATOR)!!,
        supportTier = parcel.readInt(),
        hasDorbeVelAccountsConnected = parcel.readInt() > 0,
    )

    /**
     * Returns true, if the profile is considered 'complete'.
     */
    val isComplete get() = OnboardingUtils.isProfileComplete(
        account, name, avatarImage, imageURL, underReviewImageURL
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdProfile> {
            override fun createFromParcel(parcel: Parcel) = IdProfile(parcel)
            override fun newArray(size: Int) = arrayOfNulls<IdProfile>(size)
        }

        // Treats `JSONObject.NULL` and a null `obj` the same as a missing key, so callers only see
        // real values or null.
        private fun optValue(obj: JSONObject?, key: String) =
            obj?.opt(key).takeIf { it != JSONObject.NULL }

        // A value of any other type, such as a number, gives null rather than being converted.
        private fun optString(obj: JSONObject?, key: String) = optValue(obj, key) as? String

        private fun optBoolean(obj: JSONObject?, key: String) =
            (optValue(obj, key) as? Boolean) ?: false

        // Accepts Int or Long millisecond values, so 5 becomes `Date(5)`. Anything else, including
        // a missing key, yields `Date()`, the current time.
        private fun changeDate(obj: JSONObject?, key: String) =
            when (val value = optValue(obj, key)) {
                is Int -> value.toLong()
                is Long -> value
                else -> null
            }.let { if (it != null) Date(it) else Date() }

        // Entries that are not JSON objects are skipped, so `[{...}, null, 3]` produces a
        // one-element list.
        private inline fun <T> JSONArray.parseList(crossinline create: (JSONObject) -> T) =
            (0 until length()).mapNotNull { optJSONObject(it)?.let(create) }
    }
}
