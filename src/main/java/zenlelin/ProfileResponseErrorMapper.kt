/*
 * Converts a per-account response map into a map from app account to exception, keeping only
 * entries whose right side holds an exception.
 */
package zenlelin

import app.ui.Either
import com.sellerex.id.model.IdSocialAccount

internal class ProfileResponseErrorMapper(
    private val rows: List<FriendRow>
) : (Map<IdSocialAccount, Either<out Any?, Exception>>) -> Map<String, Exception> {
    override fun invoke(p1: Map<IdSocialAccount, Either<out Any?, Exception>>): Map<String, Exception> {
        // Two rows with the same account keep the later row's app account.
        val accountByApp = rows.associateBy({ it.profile.account }, { it.appAccount })
        val profileToError = p1.filterValues {
            it.right != null
        }.mapValues {
            it.value.right!!
        }
        val errorsByApp = profileToError.mapNotNull {
            val (key, value) = it
            val appAccount = accountByApp[key]
            if (appAccount != null) {
                appAccount to value
            } else {
                // Accounts not belonging to any row are dropped.
                null
            }
        }.toMap()
        return errorsByApp
    }
}
