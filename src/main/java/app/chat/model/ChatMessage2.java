package app.chat.model;

/**
 * A message of a support conversation as stored: local row id, server id, the conversation's
 * local id, its text, type and author, when it was created (server text and epoch milliseconds)
 * and whether the player has seen it. The message kinds of the conversation screen extend it.
 */
public class ChatMessage2 {
    public Long localId;
    public String serverId;
    public Long conversationLocalId;
    public String body;
    public String type;
    public String authorName;
    public String createdAt;
    public long timestamp;
    public boolean seen;
}
