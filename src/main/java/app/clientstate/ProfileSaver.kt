/*
 * Serializes an IdProfile into a JSON object and stores its string in the IdProfiles preferences
 * under the repository's account id, the key ProfileLoader reads back. Optional values are wrapped
 * in let blocks or written with putOpt, so absent ones leave no key; nested objects group each
 * value with its related id or change time.
 */
package app.clientstate

import android.util.Log
import com.sellerex.id.model.IdProfile
import org.json.JSONArray
import org.json.JSONObject

class ProfileSaver(private val self: ProfileRepository, private val value: IdProfile) : () -> Int {
    override fun invoke(): Int {
        val prefs = self.context.getSharedPreferences("IdProfiles", 0)

        val editor = prefs.edit()

        val key = self.accountId
        val obj = JSONObject().apply {
            value.account.scid?.let { put("scid", it) }
            // app and appAccount come from the same appAccount, so they are written together or
            // not at all.
            value.account.appAccount?.let {
                put("app", it.app.toKey())
                put("appAccount", it.account)
            }
            // The name change time is written only when a name exists, as the time value of
            // nameChangeAllowed.
            value.name?.let {
                put("name", JSONObject().apply {
                    put("name", it)
                    put("changeAllowed", value.nameChangeAllowed.time)
                })
            }
            value.avatarImage?.let {
                put("avatarImage", JSONObject().apply {
                    put("image", it)
                })
            }
            value.imageURL?.let {
                put("imageURL", JSONObject().apply {
                    put("URL", it)
                    // imageId and changeAllowed ride along with the URL, so they are not stored at
                    // all when imageURL is null.
                    put("imageId", value.imageId)
                    put("changeAllowed", value.imageChangeAllowed.time)
                })
            }
            value.underReviewImageURL?.let {
                put("underReviewImageURL", JSONObject().apply {
                    put("URL", it)
                    put("imageId", value.underReviewImageId)
                })
            }
            // putOpt does nothing for a null value, so these keys are simply absent.
            putOpt("qrCodeURL", value.qrCodeURL)
            putOpt("universalLink", value.universalLink)
            // These flags, supportTier and the two arrays are always written, the arrays even when
            // empty.
            put("forcedOfflineStatus", value.forcedOfflineStatus)
            put("blockIncomingFriendRequests", value.blockIncomingFriendRequests)
            put("availableSystems", JSONArray().apply {
                for (idSystem in value.availableSystems) {
                    put(JSONObject().apply {
                        put("system", idSystem.name)
                        put("new", idSystem.isNew)
                        // Only the Android store link is kept, nested as appStoreLinks.android.
                        idSystem.appStoreLink?.let {
                            put("appStoreLinks", JSONObject().apply {
                                put("android", it)
                            })
                        }
                        putOpt("deeplink", idSystem.deepLink)
                        putOpt("seasonPassDeeplink", idSystem.seasonPassDeepLink)
                        // A season becomes an object of startTime and endTime time values; with no
                        // season the key is left out.
                        putOpt("season", idSystem.season?.let {
                            JSONObject().apply {
                                put("startTime", it.start.time)
                                put("endTime", it.end.time)
                            }
                        })
                    })
                }
            })
            put("connectedSystems", JSONArray().apply {
                for (connected in value.connectedSystems) {
                    put(JSONObject().apply {
                        put("system", connected.system)
                        connected.username?.let { put("username", it) }
                        connected.progress?.let {
                            put("progress", JSONArray().apply {
                                // Progress entries are copied in order into a JSON array.
                                for (entry in it) {
                                    put(entry)
                                }
                            })
                        }
                        connected.score?.let { put("score", it) }
                        connected.seasonPassActive?.let { put("seasonPassActive", it) }
                    })
                }
            })
            put("supportTier", value.supportTier)
            put("hasDorbeVelAccountsConnected", value.hasDorbeVelAccountsConnected)
        }
        // Overwrites any earlier entry for this account; apply() persists in the background and
        // the method returns the Log.d result.
        editor.putString(key, obj.toString())
        editor.apply()
        return Log.d("ProfileStorage", "saved to persistent storage ${self.accountId}")
    }
}
