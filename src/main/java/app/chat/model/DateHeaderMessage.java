package app.chat.model;

/**
 * The date row where the list passes from one conversation to the next; rejected tells that the earlier one was
 * rejected.
 */
public final class DateHeaderMessage extends DateSeparatorMessage {
    public DateHeaderMessage(String date, long timestamp, boolean rejected) {
        super(date, timestamp, rejected);
    }
}
