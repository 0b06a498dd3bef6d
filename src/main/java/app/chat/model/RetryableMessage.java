package app.chat.model;

import app.conversation.ConversationModel;
import app.session.SessionContext;

/**
 * A message of the player's that is sent again after a failed send (RetryTask): by the user it was sent as, in its
 * conversation.
 */
public interface RetryableMessage {
    void retry(SessionContext session, ConversationModel conversation);
}
