/*
 * Finds the first conversation model in the controller's store whose localId equals the given id
 * and, if one matches, queues an UpdateConversationTask on the controller's delivery with the
 * stored message, label and detail. If no model matches, nothing is queued.
 */
package app.conversation;

import app.chat.model.AdminMessage;
import app.conversation.ConversationModel;
import app.conversation.tasks.MessageDelivery;
import app.conversation.tasks.UpdateConversationTask;
import app.task.Task;
import java.util.Iterator;

public final class OpenItemTask extends Task {
    public final ChatController view;
    public final Long conversationId;
    public final AdminMessage user;
    public final String label;
    public final String detail;

    public OpenItemTask(ChatController view, Long conversationId, AdminMessage user, String label, String detail) {
        this.view = view;
        this.conversationId = conversationId;
        this.user = user;
        this.label = label;
        this.detail = detail;
    }

    @Override
    public final void run() {
        Iterator<ConversationModel> it = this.view.conversationStore.getModels().iterator();
        ConversationModel model;
        do {
            if (!it.hasNext()) {
                model = null;
                break;
            }
            model = it.next();
        } while (!model.localId.equals(this.conversationId));

        ConversationModel conversation = model;
        if (conversation != null) {
            MessageDelivery delivery = this.view.delivery;
            AdminMessage user = this.user;
            String label = this.label;
            String detail = this.detail;

            // Only the lookup runs in this task; the update itself waits in the delivery's queue.
            delivery.enqueue(new UpdateConversationTask(delivery, user, conversation, label, detail));
        }
    }
}
