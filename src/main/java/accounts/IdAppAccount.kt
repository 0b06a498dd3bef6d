/*
 * Joins an account with its IdApp into a "game-env:account" key, which the parser splits apart
 * again.
 */
package accounts

data class IdAppAccount(
    val account: String,
    val app: IdApp
) {
    fun toFullKey() = "${app.toKey()}:$account"

    class IdAppAccountParser {
        fun parse(string: String): IdAppAccount {
            // "g-e:42" splits and reverses to ["42", "g-e"], and then the app part splits at its
            // first hyphen into game g and environment e.
            val (accountId, appId) = string.split(":", limit = 2).reversed()
            val (game, env) = appId.split("-", limit = 2)
            return IdAppAccount(accountId, IdApp(game, env))
        }
    }

    companion object {
        val parser = IdAppAccountParser()
    }
}
