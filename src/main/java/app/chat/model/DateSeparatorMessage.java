package app.chat.model;

/**
 * The date row above the first message of a day (its text the day, its time just before that day starts).
 */
public class DateSeparatorMessage extends ConversationInfoMessage {
    public DateSeparatorMessage(String date, long timestamp, boolean isFirst) {
        super(date, timestamp, isFirst);
    }
}
