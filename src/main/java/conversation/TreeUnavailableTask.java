package conversation;

/**
 * Tells the conversation that its user has no smart-intent tree.
 */
public final class TreeUnavailableTask implements Runnable {
    public final ConversationQuaraToListener listener;

    public TreeUnavailableTask(ConversationQuaraToListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.tree = null;
    }
}
