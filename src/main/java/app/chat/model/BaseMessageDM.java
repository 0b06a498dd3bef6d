package app.chat.model;

import java.util.Map;

import app.conversation.tasks.MessageModel;
import app.network.Envelope;
import app.network.RequestContext;
import app.session.SessionContext;

/**
 * A reply of the player that is posted as one message (its type says what it answers) with a send state like a text
 * message's.
 */
public abstract class BaseMessageDM extends MessageDM implements app.messages.ReplyMessage {
    public int sendState;

    protected BaseMessageDM(String body, String createdAt, long timestamp, ActivityResultRunnable author, int messageType, int sendState) {
        super(body, createdAt, timestamp, author, false, messageType);
        this.sendState = sendState;
    }

    protected BaseMessageDM(BaseMessageDM other) {
        super(other);
        this.sendState = other.sendState;
    }

    /**
     * Posts values to path through the message's request chain and answers the server's response.
     */
    public Envelope postRequest(String path, Map<String, String> values) {
        return createRequest(path).makeRequest(new RequestContext(values));
    }

    public abstract void send(SessionContext sessionContext, MessageModel conversation);
}
