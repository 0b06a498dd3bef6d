package app.chat.model;

/**
 * The row that opens a conversation with its title and the day it started.
 */
public final class TitledDateMessage extends ConversationInfoMessage {
    public final String title;

    public TitledDateMessage(String title, String date, long timestamp, boolean isFirst) {
        super(date, timestamp, isFirst);
        this.title = title;
    }
}
