/*
 * Game-environment pair, so game "a" with environment "b" gives the key "a-b".
 */
package accounts

data class IdApp(
    val game: String,
    val environment: String
) {
    fun toKey() = "$game-$environment"
}
