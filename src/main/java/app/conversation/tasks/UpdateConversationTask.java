/*
 * Task that, when run, calls addReadFaq on the held AdminMessage. It passes the conversation, the
 * MessageDelivery's store and the two strings, in the order they were given to the constructor.
 */
package app.conversation.tasks;

import app.chat.model.AdminMessage;
import app.conversation.ConversationModel;
import app.task.Task;

public final class UpdateConversationTask extends Task {
    public final AdminMessage store;
    public final ConversationModel conversation;
    public final MessageDelivery ctx;
    public final String firstValue;
    public final String secondValue;

    public UpdateConversationTask(MessageDelivery ctx, AdminMessage store,
                                  ConversationModel conversation, String firstValue, String secondValue) {
        this.ctx = ctx;
        this.store = store;
        this.conversation = conversation;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        store.addReadFaq(conversation, ctx.store, firstValue, secondValue);
    }
}
