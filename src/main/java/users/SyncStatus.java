package users;

/**
 * How far a user's data has been synced with the support server.
 */
public enum SyncStatus {
    NOT_STARTED
}
