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

    public ConversationModel(conversations.ConversationModel stored) {
        this.localId = stored.localId;
        this.localUuid = stored.localUuid;
        this.serverId = stored.serverId;
        this.userLocalId = stored.userLocalId;
        this.title = stored.title;
        this.state = stored.state;
        this.createdAt = stored.createdAt;
        this.updatedAt = stored.updatedAt;
        this.messages = stored.messages;
        this.conversationId = stored.serverId;
    }

    public boolean hasAttachment() {
        return attachment;
    }
}
