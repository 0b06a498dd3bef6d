package app.conversation.tasks;

import app.conversation.ChatController;
import app.storage.ComponentProvider;
import domain.TaskExecutor;

/**
 * Delivers what the conversation's rows need from the support part in the background (the authors' avatars):
 * the part's storage (provider) and components (taskExecutor), and the queue its tasks run on.
 */
public class MessageDelivery {
    public final ComponentProvider provider;
    public final TaskExecutor taskExecutor;
    public final ChatController.TaskQueue taskQueue = new ChatController.TaskQueue();

    public MessageDelivery(ComponentProvider provider, TaskExecutor taskExecutor) {
        this.provider = provider;
        this.taskExecutor = taskExecutor;
    }
}
