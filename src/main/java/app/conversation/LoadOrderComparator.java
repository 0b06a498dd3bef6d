package app.conversation;

import java.util.Comparator;

import app.chat.model.ChatMessage2;

/**
 * The order in which a conversation's messages are listed: by time, then by the order they were stored.
 */
public final class LoadOrderComparator implements Comparator<ChatMessage2> {
    public final MessageListManager messageList;

    public LoadOrderComparator(MessageListManager messageList) {
        this.messageList = messageList;
    }

    @Override
    public int compare(ChatMessage2 first, ChatMessage2 second) {
        int byTime = Long.compare(first.timestamp, second.timestamp);
        if (byTime != 0) {
            return byTime;
        }
        long firstId = first.localId == null ? Long.MAX_VALUE : first.localId;
        long secondId = second.localId == null ? Long.MAX_VALUE : second.localId;
        return Long.compare(firstId, secondId);
    }
}
