package app.conversation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.bind.StringUtils;
import app.chat.model.ChatMessage;
import app.task.Task;
import logging.Log2;

/**
 * Loads the conversation's messages again (its history from the server into the store, then the stored ones) and
 * lists them with the listed ones that are not stored (the player's messages the server has not taken yet, sending or
 * failed, and rows of the screen's own).
 */
public final class LoadConversationsTask extends Task {
    public final ChatController controller;

    public LoadConversationsTask(ChatController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            List<ChatMessage> loaded = new ArrayList<>(controller.history.loadBefore(null));
            Set<Object> stored = new HashSet<>();
            for (ChatMessage message : loaded) {
                stored.add(StringUtils.isLocal(message.messageId) ? message.localId : message.messageId);
            }
            synchronized (controller.messages) {
                for (ChatMessage message : controller.messages) {
                    if (!stored.contains(StringUtils.isLocal(message.messageId) ? message.localId : message.messageId)) {
                        loaded.add(message);
                    }
                }
                controller.messages.clear();
                controller.messages.addAll(loaded);
            }
            controller.notifyMessagesChanged();
        } catch (Exception e) {
            Log2.warn("Helpshift_ConvsatnlVM", "Conversation not loaded", e, null);
        }
    }
}
