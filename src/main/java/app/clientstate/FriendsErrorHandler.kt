/*
 * Normalizes a failure, stores it as the repository's error state, then empties the friends cache.
 */
package app.clientstate

import com.sellerex.id.util.NormalizedError

class FriendsErrorHandler(private val self: FriendsRepository) : (Exception) -> Unit {
    override fun invoke(reason: Exception) {
        val err = NormalizedError.fromException(reason)
        self.update(FriendsRepository.FriendsAction.SetError(err))
        self.friendsCache.clear()
    }
}
