package app.messages;

/**
 * A log that the player sends to the support team in a conversation: its text, uploaded as a plain-text file.
 */
public final class LogData {
    public final String text;

    public LogData(String text) {
        this.text = text;
    }
}
