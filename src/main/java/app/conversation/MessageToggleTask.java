/*
 * Brings one message's place in the manager's list up to date on the executor. If the list lacks
 * the message, it is inserted in sorted position, the spinner state is set from it, and a layout
 * update is requested. If it is present and still ordered against its neighbours, the separator
 * and grouping flags around it are recomputed and the changed span is reported. If it is out of
 * order, it is removed, the gap is repaired, and it is reinserted. Every path ends with
 * notifyItemsChanged.
 */
package app.conversation;

import app.chat.model.ChatMessage2;
import app.task.Task;
import com.helpshift.util.f0_2;
import java.util.ArrayList;
import java.util.Collections;

public final class MessageToggleTask extends Task {

    public final MessageListManager messageList;
    public final ChatMessage2 message;

    public MessageToggleTask(MessageListManager messageList, ChatMessage2 message) {
        this.messageList = messageList;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.messageList.items.contains(this.message)) {
            MessageListManager manager = this.messageList;
            ChatMessage2 msg = this.message;
            int index = manager.items.indexOf(msg);
            if (index != -1) {
                ChatMessage2 current = manager.getMessageAt(index);
                boolean isLast = false;
                if (current != null) {
                    ChatMessage2 previous = manager.getMessageAt(index - 1);
                    // Ordered means its timestamp is not below the previous item's and not above
                    // the next item's; a missing neighbour counts as ordered.
                    if (previous == null || current.timestamp >= previous.timestamp) {
                        ChatMessage2 next = manager.getMessageAt(index + 1);
                        if (next == null || current.timestamp <= next.timestamp) {
                            isLast = true;
                        }
                    }
                } else {
                    isLast = true;
                }
                if (isLast) {
                    // A separator change shifts indexes, so a full layout update replaces the
                    // range notice. Otherwise the notice spans the message plus any items whose
                    // flags changed; for example, index 5 with a changed pair (4, 6) reports 3
                    // items starting at 4.
                    boolean removedSeparator = manager.ensureDateSeparator(index);
                    f0_2 changed = manager.findChangedRange(manager.items, index - 1, index + 1);
                    if (removedSeparator) {
                        manager.requestLayoutUpdate();
                    } else {
                        int rangeStart = index;
                        int rangeEnd = index;
                        if (changed != null) {
                            rangeStart = Math.min(index, ((Integer) changed.a).intValue());
                            rangeEnd = Math.max(index, ((Integer) changed.b).intValue());
                        }
                        if (manager.listener != null && rangeStart <= rangeEnd && rangeEnd < manager.items.size()) {
                            ((ChatController) manager.listener).notifyRangeChanged(rangeStart, (rangeEnd - rangeStart) + 1);
                        }
                    }
                } else {
                    // The message is out of order: move it to its sorted position.
                    manager.items.remove(index);
                    manager.ensureDateSeparator(index - 1);
                    manager.findChangedRange(manager.items, index - 1, index + 1);
                    manager.insertMessage(msg);
                    manager.requestLayoutUpdate();
                }
            }
        } else {
            this.messageList.insertMessage(this.message);
            MessageListManager.updateListenerState(this.messageList, new ArrayList(Collections.singletonList(this.message)));
            this.messageList.requestLayoutUpdate();
        }
        this.messageList.notifyItemsChanged();
    }
}
