/*
 * Task that calls refresh on its conversation controller when run; run is synchronized on the task
 * instance.
 */
package conversation;

import app.threading.Task;

public final class RefreshTask extends Task {
    public final ConversationController controller;

    @Override
    public final synchronized void run() {
        controller.refresh();
    }

    public RefreshTask(ConversationController controller) {
        this.controller = controller;
    }

}
