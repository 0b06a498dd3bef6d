package app.conversation;

/**
 * The history row's tap-to-retry: loads the same page again.
 */
public final class ChatRetryTask extends LoadHistoryTask {
    public ChatRetryTask(ChatController controller) {
        super(controller);
    }
}
