package app.conversation.status;

/**
 * Where a conversation stands. The order matters: the controller acts on read conversations by ordinal (5
 * REJECTED, 8 ARCHIVED).
 */
public enum ConversationStatus {
    UNKNOWN,
    NEW,
    IN_PROGRESS,
    RESOLUTION_REQUESTED,
    RESOLUTION_ACCEPTED,
    REJECTED,
    RESOLUTION_REJECTED,
    RESOLUTION_EXPIRED,
    ARCHIVED,
    CLOSED,
    AUTHOR_MISMATCH
}
