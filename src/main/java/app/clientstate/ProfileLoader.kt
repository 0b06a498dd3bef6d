package app.clientstate

import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import org.json.JSONException
import org.json.JSONObject

/**
 * Restores the cached profile for self.accountId. Returns Unit only when a profile was restored.
 * Returns null when the preferences are missing, the key is absent or the JSON fails to parse.
 */
class ProfileLoader(private val self: ProfileRepository) : () -> Unit? {
    override fun invoke(): Unit? {
        var result: Unit? = null
        self.context.getSharedPreferences("IdProfiles", 0)?.let { prefs ->
            val objString = prefs.getString(self.accountId, null)

            if (objString != null) {
                // convert the stored object into a valid IdProfile
                val maybeProfile = try {
                    IdProfile(JSONObject(objString))
                } catch (e: JSONException) {
                    null
                }

                if (maybeProfile != null) {
                    self.update(ProfileRepository.ProfileAction.ResetFromPersistentStorage(maybeProfile))
                    // Onboarding is needed while the profile is not complete, the same as when the profile comes
                    // from the server.
                    SupercellId.getSharedServices().badgeStore.setNeedsOnboarding(!maybeProfile.isComplete)
                    result = Unit
                }
            }
        }
        return result
    }
}
