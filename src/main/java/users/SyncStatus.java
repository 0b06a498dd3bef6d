package users;

/**
 * How far a user's data has been synced with the support server (the user's setup: ordinal + 1 is the setup state
 * that the setup screen shows).
 */
public enum SyncStatus {
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
