package users;

/**
 * A support user as stored: ids, personal data (email, name) and flags. Changes make a new copy.
 */
public final class SessionContext {
    public final String localId;
    public final String identifier;
    public final String email;
    public final String name;
    public final String deviceId;
    public final boolean anonymous;
    public final boolean active;
    public final boolean pushTokenSynced;
    public final String authToken;
    public final boolean cleared;
    public final SyncStatus syncStatus;

    public SessionContext(String localId, String identifier, String email, String name, String deviceId,
                          boolean anonymous, boolean active, boolean pushTokenSynced, String authToken,
                          boolean cleared, SyncStatus syncStatus) {
        this.localId = localId;
        this.identifier = identifier;
        this.email = email;
        this.name = name;
        this.deviceId = deviceId;
        this.anonymous = anonymous;
        this.active = active;
        this.pushTokenSynced = pushTokenSynced;
        this.authToken = authToken;
        this.cleared = cleared;
        this.syncStatus = syncStatus;
    }
}
