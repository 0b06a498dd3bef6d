package app.chat.model;

import options.OptionsPayload;

/**
 * An admin question whose answer the player picks from its options (payload).
 */
public final class SelectableOptionsMessage extends ChatMessage {
    public final OptionsPayload payload;
    public final OptionsPayload optionsData;

    public SelectableOptionsMessage(String body, String messageId, long timestamp, ActivityResultRunnable author, OptionsPayload payload) {
        super(body, messageId, timestamp, author, true);
        this.payload = payload;
        this.optionsData = payload;
    }
}
