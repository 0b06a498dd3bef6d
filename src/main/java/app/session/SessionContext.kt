package app.session

import users.SyncStatus

/**
 * A support user as stored: local id (a number, unique on this device), user id (uid), email, name, device id (did), flags, user
 * auth token and sync status. Changes make a new copy.
 */
class SessionContext(
    @JvmField val localId: Long?,
    @JvmField val uid: String?,
    @JvmField val email: String?,
    @JvmField val name: String?,
    @JvmField val did: String?,
    @JvmField val anonymous: Boolean,
    @JvmField val active: Boolean,
    @JvmField val pushTokenSynced: Boolean,
    @JvmField val userAuthToken: String?,
    @JvmField val cleared: Boolean,
    @JvmField val syncStatus: SyncStatus?
) {
    /** This user's record, as the conversations loaded for the user carry it. */
    @JvmField val userInfo: SessionContext = this
}
