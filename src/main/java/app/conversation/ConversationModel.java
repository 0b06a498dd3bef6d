package app.conversation;

import app.conversation.tasks.MessageModel;

/**
 * A stored conversation as a message is sent in it: its server id (conversationId), the analytics id it was
 * opened with (acid), and whether the message goes with an attachment.
 */
public class ConversationModel extends conversations.ConversationModel implements MessageModel {
    public String conversationId;
    public String acid;
    public boolean attachment;
    /** The conversation's own title, which the list shows when no message stands for it. */
    public String fallbackTitle;
    /** Its messages as the screen lists them (the stored ones are the superclass's). */
    public java.util.List<app.chat.model.ChatMessage> messages = new java.util.ArrayList<>();
    public boolean isArchived;
    /** When its newest message was created (epoch milliseconds). */
    public long lastUpdated;
    /** Its status: as the server sent it for a polled copy, as the screen last showed it for the one on screen. */
    public app.conversation.status.ConversationStatus status = app.conversation.status.ConversationStatus.UNKNOWN;
    /** Its server id and local uuid, by which a polled copy is matched to the one on screen. */
    public String publishId;
    public String secondaryId;
    public boolean autoAcceptResolution;
    public boolean resolutionRejected;
    /** The user whose conversations were loaded with it. */
    public app.session.SessionContext pending;

    public ConversationModel(conversations.ConversationModel stored) {
        this.localId = stored.localId;
        this.localUuid = stored.localUuid;
        this.serverId = stored.serverId;
        this.userLocalId = stored.userLocalId;
        this.title = stored.title;
        this.state = stored.state;
        this.createdAt = stored.createdAt;
        this.updatedAt = stored.updatedAt;
        super.messages = stored.messages;
        this.conversationId = stored.serverId;
        this.fallbackTitle = stored.title;
        this.publishId = stored.serverId;
        this.secondaryId = stored.localUuid;
        this.isArchived = stored.state == app.conversation.status.ConversationStatus.ARCHIVED.ordinal();
        for (app.chat.model.ChatMessage2 message : stored.messages == null ? java.util.Collections.<app.chat.model.ChatMessage2>emptyList() : stored.messages) {
            lastUpdated = Math.max(lastUpdated, message.timestamp);
        }
    }

    public boolean hasAttachment() {
        return attachment;
    }

    /**
     * Read only: the conversation ended as the screen last showed it (resolved, closed, archived, ...); the player
     * writes in it no more, and it is not polled.
     */
    public boolean isRead() {
        switch (status) {
            case RESOLUTION_ACCEPTED:
            case REJECTED:
            case RESOLUTION_EXPIRED:
            case ARCHIVED:
            case CLOSED:
            case AUTHOR_MISMATCH:
                return true;
            default:
                return false;
        }
    }

    /** Still in the user's inbox (not archived). */
    public boolean isActive() {
        return !isArchived;
    }
}
