/*
 * Passes each conversation model in the given list, in list order, to the controller's delivery
 * through addConversation when the task runs.
 */
package app.conversation;

import app.conversation.ConversationModel;
import app.task.Task;
import java.util.List;

public final class DispatchItemsTask extends Task {
    public final ChatController view;
    public final List items;

    public DispatchItemsTask(ChatController view, List items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public final void run() {
        for (ConversationModel model : (List<ConversationModel>) items) {
            this.view.delivery.addConversation(model);
        }
    }
}
