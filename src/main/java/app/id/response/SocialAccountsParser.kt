/*
 * Turns a per-account response into a result map: SocialApi.handleResponse checks each entry under
 * "scids" and "appAccounts", and the map records either success or the exception that was thrown
 * for that account. The two sections are built separately and joined at the end, so a section that
 * is missing simply adds no entries.
 */
package app.id.response

import accounts.IdAppAccount
import app.ui.Either
import com.sellerex.id.model.IdSocialAccount
import org.json.JSONObject

/**
 * Yields one Left(true) or Right(error) per account key under "scids" and "appAccounts";
 * app account keys that cannot be parsed are skipped.
 */
private class SocialAccountsParser(private val client: SocialApi): (JSONObject) -> Map<IdSocialAccount, Either<Boolean, Exception>> {

    override fun invoke(json: JSONObject): Map<IdSocialAccount, Either<Boolean, Exception>> {
        val scidsJson = json.optJSONObject("scids")
        val scids: Map<IdSocialAccount, Either<Boolean, Exception>> = if (scidsJson != null) {
            // Each key becomes an Scid account without any check; if its value is not a JSON
            // object, getJSONObject throws, and that exception is recorded as Right for the key.
            scidsJson.keys().asSequence().map { scidString ->
                val account = IdSocialAccount.Scid(scidString)
                val result = try {
                    val scidJson = scidsJson.getJSONObject(scidString)
                    client.handleResponse(scidJson)
                    Either.Left(true)
                } catch (e: Exception) {
                    Either.Right(e)
                }
                account to result
            }.toMap()
        } else {
            emptyMap()
        }

        val appAccountsJson = json.optJSONObject("appAccounts")
        val appAccounts: Map<IdSocialAccount, Either<Boolean, Exception>> = if (appAccountsJson != null) {
            appAccountsJson.keys().asSequence().mapNotNull { appAccountString ->
                val appAccount = try {
                    // Unlike scids, keys that the parser rejects produce no entry at all, so
                    // callers see neither success nor an error for them.
                    IdAppAccount.parser.parse(appAccountString)
                } catch (e: Exception) {
                    return@mapNotNull null
                }
                val account = IdSocialAccount.AppAccount(appAccount)
                val result = try {
                    val appAccountJson = appAccountsJson.getJSONObject(appAccountString)
                    client.handleResponse(appAccountJson)
                    Either.Left(true)
                } catch (e: Exception) {
                    Either.Right(e)
                }
                account to result
            }.toMap()
        } else {
            emptyMap()
        }

        return scids + appAccounts
    }
}
