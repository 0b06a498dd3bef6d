package app.ui

import android.content.Context
import com.sellerex.id.IdAccount
import org.json.JSONArray

/**
 * Persistence for [IdAccount] lists.
 *
 * Each instance writes to an environment-specific preference key.
 */
internal class AccountStorage(
    private val context: Context,
    private val environment: String
) {
    /** The in-memory list of known accounts. Starts out empty. */
    var accounts: List<IdAccount> = emptyList()

    /**
     * Save the account list to persistent storage.
     *
     * @param accounts the accounts to persist
     */
    fun saveAccounts(accounts: List<IdAccount>) {
        val storage = SharedAccountStorage.get(context).storage
        val key = SharedAccountStorage.accountsKey(environment)
        // Each account becomes one JSON object in list order, so an empty list is saved as an
        // empty array.
        val jsonArray = accounts.fold(JSONArray()) { acc, account -> acc.put(account.toJsonObject()) }
        // If the preference store failed to open, storage is null and nothing is written.
        storage?.putString(key, jsonArray.toString())
    }
}
