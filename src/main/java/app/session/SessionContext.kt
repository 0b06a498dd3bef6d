package app.session

/**
 * The identity of the current support session: device id, user id, email and user auth token.
 */
class SessionContext(
    @JvmField val did: String?,
    @JvmField val uid: String?,
    @JvmField val email: String?,
    @JvmField val userAuthToken: String?
)
