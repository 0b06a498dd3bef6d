package app.conversation.tasks;

import app.conversation.ConversationModel;
import app.conversation.status.ConversationStatus;

/**
 * The status controller of the conversation on the screen, as the screen's controller and its message delivery
 * reach it (ConversationController).
 */
public interface ConversationHost {
    ConversationModel getCurrentConversation();

    void changeStatus(ConversationStatus newStatus);

    void registerPoller();
}
