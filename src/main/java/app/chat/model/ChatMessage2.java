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
    /** What the server sends besides the text for some kinds, as JSON: a rating's value, an options input, FAQ suggestions. */
    public String meta;
    /** The kind of message (1 the player's text, 9 a status row, ...); 0 for the list's own rows. */
    public int messageType;
    /** Where the message came from (its server id once stored); a message without one never joins a group. */
    public String sourceId;
    /** The support side's message, drawn with its author's avatar. */
    public boolean showAvatar;
    public ActivityResultRunnable author;
    /** How its row is drawn: the date line of its group shown (visible), the follow-up bubble (rounded). */
    public MessageState state = new MessageState(true, false);
    public domain.TaskExecutor executor;
    public app.storage.ComponentProvider provider;

    public String getBody() {
        return body;
    }

    /** Whether the conversation list shows it. */
    public boolean isVisible() {
        return true;
    }
}
