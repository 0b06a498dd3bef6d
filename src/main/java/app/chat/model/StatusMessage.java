package app.chat.model;

/**
 * A status row of the player's side (message type 9); status 4 is a completed action.
 */
public abstract class StatusMessage extends ChatMessage {
    public int statusCode;

    protected StatusMessage(String body, String messageId, long timestamp, int statusCode) {
        super(body, messageId, timestamp, null, false);
        this.statusCode = statusCode;
        this.messageType = 9;
    }
}
