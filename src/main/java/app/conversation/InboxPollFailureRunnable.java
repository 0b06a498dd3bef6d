package app.conversation;

/**
 * The retry after a failed poll: polling of the conversation on screen starts again.
 */
public final class InboxPollFailureRunnable implements Runnable {
    public final ChatController controller;

    public InboxPollFailureRunnable(ChatController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.retryScheduled = false;
        controller.conversationSource.registerPoller();
    }
}
