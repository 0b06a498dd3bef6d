/*
 * Gives every listed account the same Right(error). An empty list gives an empty map.
 */
package app.id.response

import app.ui.Either
import com.sellerex.id.model.IdSocialAccount

class ErrorToAccountsMapper(
    private val accounts: List<IdSocialAccount>
) : (Exception) -> Map<IdSocialAccount, Either<Boolean, Exception>> {
    override fun invoke(p1: Exception): Map<IdSocialAccount, Either<Boolean, Exception>> {
        val error = p1
        return accounts.associateWith { Either.Right(error) as Either<Boolean, Exception> }
    }
}
