package app.id.response

import app.ui.Either
import com.sellerex.id.model.IdSocialAccount

class ErrorToAccountsMapper(
    private val accounts: List<IdSocialAccount>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val error = p1 as Exception
        // Every requested account gets the same error, so all report failure together.
        return accounts.associateWith { Either.Right<Boolean>(error) }
    }
}
