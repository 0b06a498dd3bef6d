package conversation;

import app.quarato.QuaraToTree;

/**
 * Gives the conversation its user's smart-intent tree.
 */
public final class TreeAvailableTask implements Runnable {
    public final ConversationQuaraToListener listener;
    public final QuaraToTree tree;

    public TreeAvailableTask(ConversationQuaraToListener listener, QuaraToTree tree) {
        this.listener = listener;
        this.tree = tree;
    }

    @Override
    public void run() {
        listener.tree = tree;
    }
}
