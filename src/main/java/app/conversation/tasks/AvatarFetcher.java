package app.conversation.tasks;

import app.storage.ComponentProvider;
import domain.TaskExecutor;

/**
 * The MessageDelivery that the message rows hand avatar loads to.
 */
public final class AvatarFetcher extends MessageDelivery {
    public AvatarFetcher(ComponentProvider provider, TaskExecutor taskExecutor) {
        super(provider, taskExecutor);
    }
}
