package app.chat.model;

/**
 * The player's satisfaction rating of a resolved conversation (1 to 5 stars, with an optional comment as body),
 * sent like a text message (sendState codes as TextMessageDM).
 */
public final class CsatMessage extends ChatMessage {
    public final float rating;
    public int sendState = 1;

    public CsatMessage(String body, String messageId, long timestamp, float rating) {
        super(body, messageId, timestamp, null, false);
        this.rating = rating;
    }
}
