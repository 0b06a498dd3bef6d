package app.chat.model;

/**
 * A row that the conversation list adds between messages rather than a message: its text (a day, a
 * conversation's title) and whether it is the first row of the list.
 */
public abstract class ConversationInfoMessage extends ChatMessage {
    public final boolean isFirst;

    protected ConversationInfoMessage(String text, long timestamp, boolean isFirst) {
        super(text, null, timestamp, null, false);
        this.isFirst = isFirst;
    }
}
