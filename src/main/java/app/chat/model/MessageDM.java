package app.chat.model;

import java.util.List;

import api.ApiClient;
import app.conversation.ConversationModel;
import app.conversation.tasks.MessageModel;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;
import domain.TaskExecutor;
import network.RequestChain;

/**
 * A message that the player sends: it posts itself to its conversation's messages path on the support server
 * through the signed request chain, and stores itself in the conversation store (as its ChatMessage2 row).
 */
public abstract class MessageDM extends ChatMessage {
    public TaskExecutor taskExecutor;
    public ComponentProvider componentProvider;
    public long sequence;

    protected MessageDM(String body, String createdAt, long timestamp, ActivityResultRunnable author, boolean fromAdmin, int messageType) {
        super(body, null, timestamp, author, fromAdmin);
        this.createdAt = createdAt;
        this.messageType = messageType;
    }

    protected MessageDM(MessageDM other) {
        super(other);
        this.taskExecutor = other.taskExecutor;
        this.componentProvider = other.componentProvider;
        this.sequence = other.sequence;
    }

    public abstract Object copy();

    public abstract MessageDM copyBase();

    public abstract boolean isReplyable();

    public void init(TaskExecutor taskExecutor, ComponentProvider componentProvider) {
        this.taskExecutor = taskExecutor;
        this.componentProvider = componentProvider;
    }

    /**
     * The messages path of the message's conversation, e.g. "/conversations/42/messages/".
     */
    public String buildPath(MessageModel conversation) {
        return "/conversations/" + ((ConversationModel) conversation).conversationId + "/messages/";
    }

    /**
     * Messages with an attachment go to the conversation's attachments path.
     */
    public String buildUploadPath(ConversationModel conversation) {
        return "/conversations/" + conversation.conversationId + "/attachments/";
    }

    /**
     * The signed, retried request chain to path, as the support part sends all its requests.
     */
    public RequestChain createRequest(String path) {
        return ApiClient.signed(path, taskExecutor, componentProvider);
    }

    /**
     * Takes over what the server's copy says of the message.
     */
    public void update(MessageDM other) {
        this.body = other.body;
        this.createdAt = other.createdAt;
        if (other.author != null) {
            this.author = other.author;
            this.authorName = other.authorName;
        }
    }

    /**
     * Stores the message in its conversation (by server id once it has one).
     */
    public void persist() {
        if (componentProvider == null || conversationLocalId == null) {
            return;
        }
        this.serverId = messageId;
        ((SupportComponent) componentProvider).getAppInfo().saveMessage(this);
    }
}
