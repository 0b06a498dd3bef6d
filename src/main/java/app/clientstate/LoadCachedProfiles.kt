/*
 * Builds a map of public profiles for the requested keys from two sources: JSON saved in the
 * "IdProfiles" shared preferences, and then the in-memory ProfileRepository.profileCache. Stored
 * entries are parsed into IdProfile and turned into PublicProfile with a Strangers relationship.
 * Cached entries are added after them, so when both sources hold the same scid, the cached profile
 * wins.
 */
package app.clientstate

import accounts.PublicProfile
import android.content.Context
import com.sellerex.id.model.IdProfile
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import org.json.JSONException
import org.json.JSONObject

class LoadCachedProfiles(private val context: Context, private val keys: List<String>) : () -> Map<String, PublicProfile> {

    override fun invoke(): Map<String, PublicProfile> {
        var result = emptyList<PublicProfile>()
        val sharedPreferences = context.getSharedPreferences("IdProfiles", Context.MODE_PRIVATE)
        if (sharedPreferences != null) {
            // A missing key or malformed JSON yields null here, so mapNotNull skips that key
            // instead of failing the whole load.
            result = keys.mapNotNull { k ->
                val publicProfile: PublicProfile? = sharedPreferences.getString(k, null)
                    ?.let {
                        try {
                            val profile = IdProfile(JSONObject(it))
                            PublicProfile(profile.account,
                                    profile.name,
                                    ProfileImage.factory.create(profile.avatarImage, profile.imageURL),
                                    profile.qrCodeURL,
                                    profile.universalLink,
                                    IdRelationshipStatus.Strangers,
                                    profile.availableSystems,
                                    profile.connectedSystems,
                                    null,
                                    profile.blockIncomingFriendRequests)
                        } catch (ex: JSONException) {
                            null
                        }
                    }
                publicProfile
            }
        }

        // These are appended after the stored profiles so that associateBy keeps them. For
        // example, if key "a" was stored with scid X and the cache also holds scid X, the cached
        // one is returned.
        result += keys.mapNotNull { k ->
            ProfileRepository.profileCache[k]
        }
        // profiles without an scid are dropped
        return result.associateBy { it.account.scid ?: "" } - ""
    }
}
