/*
 * Task that only calls refresh on the held RefreshController.
 */
package app.conversation;

import app.core.Task;

public final class RefreshTask extends Task {

    public final RefreshController controller;

    public RefreshTask(RefreshController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        this.controller.refresh();
    }
}
