package app.userdb;

/**
 * A profile as an older install stored it: profile id, domain, device id, user id and its analytics
 * event id (payload).
 */
public final class LegacyProfile {
    public final String profileId;
    public final String domain;
    public final String deviceId;
    public final String userId;
    public final String payload;

    public LegacyProfile(String profileId, String domain, String deviceId, String userId, String payload) {
        this.profileId = profileId;
        this.domain = domain;
        this.deviceId = deviceId;
        this.userId = userId;
        this.payload = payload;
    }
}
