package history;

import conversations.ConversationModel;

import java.util.List;

/**
 * One page of a user's conversation history, and whether older messages remain on the server.
 */
public final class ConversationHistory {
    public final List<ConversationModel> conversations;
    public final boolean hasOlderMessages;

    public ConversationHistory(List<ConversationModel> conversations, boolean hasOlderMessages) {
        this.conversations = conversations;
        this.hasOlderMessages = hasOlderMessages;
    }
}
