package app.profile;

import users.SyncStatus;

/**
 * A player's profile from an older install: its identifier, domain, device id, user id and how far
 * it was synced.
 */
public final class ProfileRecord {
    public final String identifier;
    public final String domain;
    public final String deviceId;
    public final String userId;
    public final SyncStatus syncStatus;

    public ProfileRecord(String identifier, String domain, String deviceId, String userId, SyncStatus syncStatus) {
        this.identifier = identifier;
        this.domain = domain;
        this.deviceId = deviceId;
        this.userId = userId;
        this.syncStatus = syncStatus;
    }
}
