/*
 * Implements the account storage interface over that shared PreferenceStore. The constructor loads
 * the account map and current account. Callers change them through updateAccount or the
 * properties, and saveAccounts then writes both back and passes the remembered accounts to the
 * shared services' account storage. Pending login, pending registration and the tutorial flag are
 * written straight through as strings and parsed again on every read. A companion helper pulls the
 * scid claim out of a dot-separated token.
 */
package app.ui

import android.content.Context
import android.util.Base64
import com.sellerex.id.IdAccount
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.SupercellId
import com.sellerex.id.SupercellIdAccountStorage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps accounts in memory and persists them under keys prefixed by environment, where a new instance reads them. An empty
 * environment turns every read and write into a no-op.
 */
internal class PrefsAccountStorage(
    private val context: Context,
    private val environment: String,
) : SupercellIdAccountStorage {
    /**
     * Keys are built as prefix, underscore and name, so environment "dev" stores the list under
     * SCID_dev_accounts.
     */
    private val prefix: String = "SCID_$environment"
    @get:JvmName("currentAccountValue")
    var currentAccount: IdAccount? = null
    /**
     * Keyed by each account's id, so putting an account with an existing id replaces the old
     * entry; the map is reassigned whole rather than mutated.
     */
    var accounts: Map<String, IdAccount> = emptyMap()

    init {
        // What saveAccounts wrote is read back at start; malformed JSON (or the text "null") reads as nothing.
        try {
            readValue("accounts")?.let { json ->
                accounts = IdAccount.fromJsonArray(JSONArray(json)).associateBy { it.supercellId }
            }
            currentAccount = readValue("currentAccount")?.takeUnless { it == "null" }?.let { IdAccount(JSONObject(it)) }
        } catch (exception: JSONException) {
        }
    }

    fun saveAccounts() {
        // A null current account is written as the text "null", which the init block's takeUnless
        // reads back as no account.
        writeValue("currentAccount", currentAccount?.toJsonObject().toString())

        val accountsToSave = accounts.values
        val jsonArray = JSONArray()
        accountsToSave.forEach { jsonArray.put(it.toJsonObject()) }
        writeValue("accounts", jsonArray.toString())

        // Only accounts with rememberMe set go to the shared storage, while all of them are still
        // written locally above.
        val storage = SupercellId.getSharedServices().sharedAccountStorage
        storage.saveAccounts(accountsToSave.filter { it.rememberMe })
    }

    /**
     * Adds or replaces the account when remember is true and removes it otherwise; nothing is
     * persisted until saveAccounts runs.
     */
    fun updateAccount(
        remember: Boolean,
        account: IdAccount,
    ) {
        accounts = if (remember) {
            accounts + (account.supercellId to account)
        } else {
            accounts - account.supercellId
        }
    }

    fun readValue(
        name: String,
    ): String? {
        if (environment.isEmpty()) return null
        val storage = PersistentStorageHolder.FACTORY.get(context)
        val key = "${prefix}_$name"
        // Also returns null when the holder's store failed to open.
        return storage.storage?.getString(key)
    }

    fun writeValue(
        name: String,
        value: String?,
    ) {
        if (environment.isEmpty()) return
        val storage = PersistentStorageHolder.FACTORY.get(context)
        val prefKey = "${prefix}_$name"
        // clearPendingLogin and clearPendingRegistration pass null here to clear their entries.
        storage.storage?.putString(prefKey, value)
    }

    /**
     * A missing entry or unparsable JSON gives null instead of throwing.
     */
    override fun getPendingLogin(): IdLoginDetails? {
        val json = readValue("pendingLogin") ?: return null
        return try {
            IdLoginDetails(JSONObject(json))
        } catch (exception: JSONException) {
            null
        }
    }

    override fun getPendingRegistration(): IdPendingRegistration? {
        val json = readValue("pendingRegistration") ?: return null
        return try {
            IdPendingRegistration(JSONObject(json))
        } catch (exception: JSONException) {
            null
        }
    }

    override fun getCurrentAccount(): IdAccount? = currentAccount

    override fun getAccounts(): Array<IdAccount> {
        // Builds a new array sorted on each call by emailOrPhoneNumber through PhoneUtils.compare.
        return accounts.values.sortedWith(EmailOrPhoneComparator()).toTypedArray()
    }

    /**
     * Drops the account and clears currentAccount if it matches, then saves, so the removal
     * reaches the local keys and the shared storage.
     */
    override fun forgetAccount(supercellId: String, extra: String?) {
        if (accounts.containsKey(supercellId)) {
            accounts = accounts - supercellId
        }
        if (currentAccount?.supercellId == supercellId) {
            currentAccount = null
        }
        saveAccounts()
    }

    override fun setPendingLoginWithEmail(email: String, rememberMe: Boolean) {
        val details = IdLoginDetails(email, null, rememberMe, true)
        writeValue("pendingLogin", details.toJSONObject().toString())
    }

    override fun setPendingLoginWithPhone(phone: String, rememberMe: Boolean) {
        val details = IdLoginDetails(null, phone, rememberMe, true)
        writeValue("pendingLogin", details.toJSONObject().toString())
    }

    override fun setPendingRegistrationWithEmail(email: String, rememberMe: Boolean) {
        val registration = IdPendingRegistration(email, null, rememberMe)
        writeValue("pendingRegistration", registration.toJSONObject().toString())
    }

    /**
     * There is no rememberMe parameter here; false goes into the slot that the email variant fills
     * with rememberMe.
     */
    override fun setPendingRegistrationWithPhone(phone: String) {
        val registration = IdPendingRegistration(null, phone, false)
        writeValue("pendingRegistration", registration.toJSONObject().toString())
    }

    override fun clearPendingLogin() {
        writeValue("pendingLogin", null)
    }

    override fun clearPendingRegistration() {
        writeValue("pendingRegistration", null)
    }

    /**
     * Uses remote config entry 30 when it is positive and falls back to 50 otherwise; for example,
     * 0 gives 50 and 20 gives 20.
     */
    fun getMaxStoredAccounts(): Long {
        val requestFlags = SupercellId.getRemoteConfiguration().getLong(30)
        return if (requestFlags > 0) requestFlags else 50L
    }

    /**
     * Only the exact text "true" counts, so a missing key or an empty environment reads as not
     * complete.
     */
    override fun isTutorialComplete(): Boolean =
        readValue("tutorialComplete") == "true"

    override fun setTutorialComplete() {
        writeValue("tutorialComplete", "true")
    }

    private class EmailOrPhoneComparator : Comparator<IdAccount> {
        override fun compare(o1: IdAccount, o2: IdAccount): Int =
            PhoneUtils.compare(o1.emailOrPhoneNumber(), o2.emailOrPhoneNumber())
    }

    companion object {
        /**
         * Takes the second dot-separated segment, decodes it as URL-safe Base64 into UTF-8 JSON
         * and returns its scid; a missing segment, bad Base64 or bad JSON all give null.
         */
        fun extractScid(scidToken: String): String? {
            val json = try {
                val parts = scidToken.split(".")
                val payload = parts.getOrNull(1)
                if (payload != null) {
                    val decoded = Base64.decode(payload, Base64.URL_SAFE)
                    JSONObject(String(decoded, Charsets.UTF_8))
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            } ?: return null
            val value = json.opt("scid")
            // A JSON null or a non-string scid such as a number also gives null.
            val scid = if (value == null || value == JSONObject.NULL) {
                null
            } else {
                value as? String
            }
            return scid
        }
    }
}
