package app.chat.model;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;


/**
 * One message of a conversation as the conversation screen lists it (the stored message, ChatMessage2, with what
 * the rows need): its server id (messageId, empty until the server accepted it), its author, the conversation it
 * belongs to, how its row is drawn (state) and where its avatar stands (avatarState: code 1 none, 2 loading, 3 failed,
 * 4 loaded under the conversation's tag).
 */
public abstract class ChatMessage extends ChatMessage2 {
    public String messageId;
    public ConversationInfo conversation;
    public int avatarState = 1;
    public String source;
    public final boolean fromAdmin;
    /** The text that stands for its conversation in the conversation list: its own text. */
    public String title;
    /** Its content was redacted on the player's request. */
    public boolean isRedacted;

    protected ChatMessage(String body, String messageId, long timestamp, ActivityResultRunnable author, boolean fromAdmin) {
        this.body = body;
        this.messageId = messageId;
        this.timestamp = timestamp;
        this.author = author;
        this.fromAdmin = fromAdmin;
        this.showAvatar = fromAdmin;
        this.authorName = author == null ? null : author.name;
        this.title = body;
    }

    /** The support part's components and storage that its work uses. */
    public void setup(domain.TaskExecutor executor, app.storage.ComponentProvider provider) {
        this.executor = executor;
        this.provider = provider;
    }

    protected ChatMessage(ChatMessage other) {
        this(other.body, other.messageId, other.timestamp, other.author, other.fromAdmin);
        this.localId = other.localId;
        this.serverId = other.serverId;
        this.conversationLocalId = other.conversationLocalId;
        this.type = other.type;
        this.meta = other.meta;
        this.createdAt = other.createdAt;
        this.seen = other.seen;
        this.conversation = other.conversation;
        this.state = other.state;
        this.avatarState = other.avatarState;
        this.source = other.source;
        this.isRedacted = other.isRedacted;
        this.sourceId = other.sourceId;
        this.messageType = other.messageType;
    }

    public String getAuthorName() {
        return author == null ? null : author.name;
    }

    public String getDate() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(timestamp));
    }

    public String getTime() {
        return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Date and time, the status line of a sent message.
     */
    public String getFormattedDate() {
        return getDate() + ", " + getTime();
    }

    /**
     * Only admin messages with an author carry an avatar.
     */
    public boolean isAvatarVisible() {
        return fromAdmin && author != null;
    }

    public String getAvatarUrl() {
        return author == null ? null : author.avatarPath;
    }

    public void setState(int avatarState) {
        this.avatarState = avatarState;
    }

    /**
     * The tag under which this message's author's avatar is cached, e.g. "avatar_1_42".
     */
    public String buildTag() {
        return "avatar_" + (author == null ? 0 : author.type) + "_" + (author == null ? "" : author.localId);
    }
}
