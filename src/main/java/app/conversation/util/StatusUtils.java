package app.conversation.util;

import java.util.Collections;
import java.util.List;

import app.chat.model.ChatMessage;
import app.conversation.status.ConversationStatus;

/**
 * Rules on conversation statuses and message order that the conversation controller applies.
 */
public final class StatusUtils {
    private StatusUtils() {
    }

    /**
     * The player can still write: the conversation is new or in progress.
     */
    public static boolean isInProgress(ConversationStatus status) {
        return status == ConversationStatus.NEW || status == ConversationStatus.IN_PROGRESS;
    }

    /**
     * The status of a conversation state as the server sends it (the state is the status's ordinal: 1 open,
     * 4 resolved, 5 closed without resolution); UNKNOWN for any other number.
     */
    public static ConversationStatus fromState(int state) {
        ConversationStatus[] statuses = ConversationStatus.values();
        return state >= 0 && state < statuses.length ? statuses[state] : ConversationStatus.UNKNOWN;
    }

    /**
     * Oldest first, by the time the message was created.
     */
    public static void sortMessages(List<ChatMessage> messages) {
        Collections.sort(messages, (first, second) -> Long.compare(first.timestamp, second.timestamp));
    }
}
