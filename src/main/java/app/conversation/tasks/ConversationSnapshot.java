/*
 * Immutable value holding one conversation's list data as captured by buildSnapshots, where
 * position is the conversation's index in that list at capture time.
 */
package app.conversation.tasks;

import app.conversation.status.ConversationStatus;

public final class ConversationSnapshot {
    public final long localId;
    public final int position;
    public final long lastUpdated;
    public final String title;
    /**
     * Holds the result of isRead() at capture time, not a live value.
     */
    public final boolean isRead;
    public final ConversationStatus status;
    public final boolean isArchived;

    public ConversationSnapshot(long localId, int position,
                                long lastUpdated, String title, boolean isRead,
                                ConversationStatus status, boolean isArchived) {
        this.localId = localId;
        this.position = position;
        this.title = title;
        this.isRead = isRead;
        this.status = status;
        this.isArchived = isArchived;
        this.lastUpdated = lastUpdated;
    }
}
