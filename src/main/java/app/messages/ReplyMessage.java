package app.messages;

import app.conversation.tasks.MessageModel;
import app.session.SessionContext;

/**
 * A reply of the player that posts itself to its conversation as one message (app.chat.model.BaseMessageDM and the
 * confirmation messages over it).
 */
public interface ReplyMessage {
    void send(SessionContext sessionContext, MessageModel conversation);
}
