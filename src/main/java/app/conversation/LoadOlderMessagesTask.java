/*
 * Prepends the leading header and separator items for the list's current first item, unless the
 * list is empty or already starts with a conversation info item. createTimeline is called with no
 * earlier message and isFirst set, and any items it returns go in at index 0 before the controller
 * is told of the inserted range.
 */
package app.conversation;

import app.chat.model.ChatMessage2;
import app.chat.model.ConversationInfoMessage;
import app.task.Task;
import utils.CollectionUtils;
import java.util.ArrayList;
import java.util.List;

public final class LoadOlderMessagesTask extends Task {
    public final MessageListManager messageList;

    public LoadOlderMessagesTask(MessageListManager messageList) {
        this.messageList = messageList;
    }

    @Override
    public final void run() {
        if (this.messageList.items.size() != 0) {
            ChatMessage2 last = (ChatMessage2) this.messageList.items.get(0);

            if (last instanceof ConversationInfoMessage) {
                return;
            }
            boolean showInfo = this.messageList.executor.config.isEnabled("showConversationInfoScreen");
            List<ConversationInfoMessage> messages = this.messageList.createTimeline(null, last, true, showInfo);
            if (CollectionUtils.isEmpty(messages)) {
                return;
            }
            this.messageList.items.addAll(0, messages);
            ChatListener listener = this.messageList.listener;
            if (listener != null) {
                ((ChatController) listener).notifyRangeInserted(0, ((ArrayList) messages).size());
            }
        }
    }
}
