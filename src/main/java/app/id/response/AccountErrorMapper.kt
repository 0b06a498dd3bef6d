/*
 * Pairs every account in the given list with the same Right(error), so one exception becomes a
 * failed result for each account.
 */
package app.id.response

import app.ui.Either
import com.sellerex.id.model.IdSocialAccount

private class AccountErrorMapper(private val accounts: List<IdSocialAccount>) :
    (Exception) -> Map<IdSocialAccount, Either<Boolean, Exception>> {
    override fun invoke(error: Exception): Map<IdSocialAccount, Either<Boolean, Exception>> =
        accounts.associate { it to Either.Right(error) }
}
