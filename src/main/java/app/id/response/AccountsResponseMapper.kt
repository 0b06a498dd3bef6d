/*
 * Turns a batch response into one result per account, for each key under the "scids" and
 * "appAccounts" objects. Each entry is checked with the handler's handleResponse, giving
 * Left(true) on success or Right(exception) on failure. A failing entry does not stop the rest,
 * and a missing section adds nothing.
 */
package app.id.response

import accounts.IdAppAccount
import app.ui.Either
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import org.json.JSONObject

class AccountsResponseMapper(
    private val responseHandler: SocialApi
) : (JSONObject) -> Map<IdSocialAccount, Either<Boolean, Exception>> {
    override fun invoke(p1: JSONObject): Map<IdSocialAccount, Either<Boolean, Exception>> {
        val dataF = p1

        // getJSONObject throws when an entry is not an object, and that error is kept as Right.
        // For example, {"scids":{"a":{...},"b":5}} gives a success for "a" and an error for "b".
        val scids = dataF.optJSONObject("scids")?.let {
            it.keys().asSequence().associateBy<String, IdSocialAccount, Either<Boolean, Exception>>({ scid ->
                IdSocialAccount.Scid(scid)
            }) { scid ->
                try {
                    responseHandler.handleResponse(it.getJSONObject(scid))
                    Either.Left(true)
                }

                catch (e: Exception) {
                    Either.Right(e)
                }
            }
        } ?: emptyMap()

        val appAccounts = dataF.optJSONObject("appAccounts")?.let {
            it.keys().asSequence().associateBy<String, IdSocialAccount, Either<Boolean, Exception>>({ appDescription ->
                IdSocialAccount.AppAccount(IdAppAccount(appDescription, SupercellId.getSharedServices().config.app))
            }) { appDescription ->
                try {
                    responseHandler.handleResponse(it.getJSONObject(appDescription))
                    Either.Left(true)
                }

                catch (e: Exception) {
                    Either.Right(e)
                }
            }
        } ?: emptyMap()

        // Both maps are merged, and on a shared key the value from appAccounts wins.
        return scids + appAccounts
    }


}
