package app.conversation;

import java.util.List;

import app.chat.model.ChatMessage;

/**
 * Loads the page of messages before the oldest listed one; the history row shows loading (2), then none left or
 * more to load (1), or the error with tap-to-retry (3).
 */
public class LoadHistoryTask implements Runnable {
    public final ChatController controller;

    public LoadHistoryTask(ChatController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.taskQueue.post(() -> controller.historyLoadState.setState(2));
        ChatMessage oldest;
        synchronized (controller.messages) {
            oldest = controller.messages.isEmpty() ? null : controller.messages.get(0);
        }
        try {
            List<ChatMessage> older = controller.history.loadBefore(oldest);
            if (older.isEmpty()) {
                // nothing older: the history row goes, and the list's top queues no more loads (0)
                controller.taskQueue.post(() -> {
                    controller.historyLoadState.setState(1);
                    controller.historyLoadState.setState(0);
                });
                return;
            }
            controller.messages.addAll(0, older);
            controller.notifyMessagesChanged();
            controller.taskQueue.post(() -> controller.historyLoadState.setState(1));
        } catch (Exception e) {
            controller.taskQueue.post(() -> controller.historyLoadState.setState(3));
        }
    }
}
