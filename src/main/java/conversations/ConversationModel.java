package conversations;

import app.chat.model.ChatMessage2;

import java.util.ArrayList;
import java.util.List;

/**
 * One support conversation: local row id and uuid, server id, the local id of its user, title,
 * state, creation and update times as the server gives them, and its messages.
 */
public class ConversationModel {
    public Long localId;
    public String localUuid;
    public String serverId;
    public Long userLocalId;
    public String title;
    public int state;
    public String createdAt;
    public String updatedAt;
    public List<ChatMessage2> messages = new ArrayList<>();

    /**
     * Also gives the conversation's messages their conversation's local id.
     */
    public void setLocalId(long localId) {
        this.localId = localId;
        for (ChatMessage2 message : messages) {
            message.conversationLocalId = localId;
        }
    }
}
