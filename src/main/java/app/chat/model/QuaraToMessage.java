package app.chat.model;

import java.util.List;

/**
 * The player's pick in the smart-intent tree, sent as a message: the path of topic titles (root, leaf), with the
 * send state codes of TextMessageDM.
 */
public final class QuaraToMessage extends ChatMessage {
    public final List<String> texts;
    public int sendState = 3;
    /** The ids of the intents picked (root, leaf), sent with the message when it opens a conversation. */
    public List<String> intentIds;

    public QuaraToMessage(String messageId, long timestamp, List<String> texts) {
        super(String.join(" ", texts), messageId, timestamp, null, false);
        this.texts = texts;
    }

    public void setQuaraToState(int state) {
        this.sendState = state;
    }
}
