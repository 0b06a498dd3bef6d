/*
 * Profile loaded from persistent storage or from the server, with an optional local override. The
 * profile property prefers the local one. withLocalProfile keeps the source type while replacing
 * the override.
 */
package app.clientstate

import com.sellerex.id.model.IdProfile

sealed class ProfileState {

    data class FromPersistentStorage(
        val fromPersistentStorage: IdProfile,
        val local: IdProfile? = null
    ) : ProfileState()

    data class FromServer(
        val fromServer: IdProfile,
        val local: IdProfile? = null
    ) : ProfileState()

    val profile: IdProfile get() {
        return when (this) {
            is FromPersistentStorage -> local ?: fromPersistentStorage
            is FromServer -> local ?: fromServer
        }
    }

    /**
     * Null for FromPersistentStorage, even when a local override is set.
     */
    val serverProfile: IdProfile? get() {
        return (this as? FromServer)?.fromServer
    }

    fun withLocalProfile(profile: IdProfile?): ProfileState {
        return when (this) {
            is FromPersistentStorage -> copy(local = profile)
            is FromServer -> copy(local = profile)
        }
    }
}
