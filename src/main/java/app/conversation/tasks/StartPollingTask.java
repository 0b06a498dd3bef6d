/*
 * Task that defers starting polling for one conversation; when run, it calls
 * MessageDelivery.startPolling with that conversation.
 */
package app.conversation.tasks;

import app.conversation.ConversationModel;
import app.task.Task;

public final class StartPollingTask extends Task {
    public final MessageDelivery ctx;
    public final ConversationModel conversation;

    public StartPollingTask(MessageDelivery ctx, ConversationModel conversation) {
        this.ctx = ctx;
        this.conversation = conversation;
    }

    @Override
    public final void run() {
        ctx.startPolling(conversation);
    }
}
