/*
 * Inserts a prepared batch of timeline items at the top of the manager's item list and tells the
 * controller about it. First, createTimeline builds the header and separator items that join the
 * batch's final item to the list's current first item, and they are appended to the batch. The
 * whole batch then goes in at index 0. Finally, the date separator at the seam is repaired and
 * grouping flags around it are recomputed, followed by either a layout update or a range-changed
 * notice.
 */
package app.conversation;

import app.chat.model.ChatMessage2;
import app.chat.model.ConversationInfoMessage;
import app.task.Task;
import utils.CollectionUtils;
import com.helpshift.util.f0_2;
import java.util.List;

public final class LoadNewerMessagesTask extends Task {
    public final MessageListManager messageList;
    public final List messages;

    public LoadNewerMessagesTask(MessageListManager messageList, List messages) {
        this.messageList = messageList;
        this.messages = messages;
    }

    @Override
    public final void run() {
        // loadMessages schedules this task only with a non-empty batch, so get(size - 1) has an
        // item; when the list is empty, "last" is null and createTimeline adds nothing.
        ChatMessage2 first = (ChatMessage2) this.messages.get(this.messages.size() - 1);
        ChatMessage2 last = !CollectionUtils.isEmpty(this.messageList.items) ? (ChatMessage2) this.messageList.items.get(0) : null;

        boolean showInfo = this.messageList.executor.config.isEnabled("showConversationInfoScreen");
        List<ConversationInfoMessage> messages = this.messageList.createTimeline(first, last, false, showInfo);
        this.messages.addAll(messages);

        int length = this.messages.size();
        this.messageList.items.addAll(0, this.messages);

        ChatListener listener = this.messageList.listener;
        if (listener != null) {
            ((ChatController) listener).notifyRangeInserted(0, length);
        }

        MessageListManager manager = this.messageList;
        boolean changed = manager.ensureDateSeparator(length - 1);

        MessageListManager manager2 = this.messageList;

        f0_2 pair = manager2.findChangedRange(manager2.items, length - 1, length + 1);


        if (changed) {
             this.messageList.requestLayoutUpdate();
        } else if (pair != null) {
            MessageListManager manager4 = this.messageList;
            int change = ((Integer) pair.a).intValue();
            int range = ((((Integer) pair.b).intValue() - change) + 1);
            if (manager4.listener != null) {
                if (change > 0 && range > 0 && ((Integer) pair.b).intValue() < manager4.items.size()) {
                    ((ChatController) manager4.listener).notifyRangeChanged(change, range);
                }
            }
        }
    }
}
