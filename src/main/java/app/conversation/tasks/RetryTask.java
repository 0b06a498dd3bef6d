/*
 * Task that, when run, retries the held message for its conversation through
 * RetryableMessage.retry, passing the shared MessageDelivery's store. Exceptions from retry
 * propagate out of run.
 */
package app.conversation.tasks;

import app.chat.model.RetryableMessage;
import app.conversation.ConversationModel;
import app.task.Task;

public final class RetryTask extends Task {
    public final MessageDelivery callbacks;
    public final RetryableMessage store;
    public final ConversationModel conversation;


    public RetryTask(MessageDelivery callbacks, RetryableMessage store, ConversationModel conversation) {
        this.callbacks = callbacks;
        this.store = store;
        this.conversation = conversation;
    }

    @Override
    public final void run() {
        store.retry(callbacks.store, conversation);
    }
}
