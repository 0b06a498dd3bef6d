/*
 * Schedules a LoadConversationsTask for the controller on its executor, then updates the presenter
 * at once if the controller has one.
 */
package app.conversation;

import app.task.Task;

public final class RefreshViewTask extends Task {
    public final ChatController controller;

    public RefreshViewTask(ChatController presenter) {
        this.controller = presenter;
    }

    @Override
    public final void run() {
        this.controller.executor.execute(new LoadConversationsTask(this.controller));
        if (this.controller.presenter != null) {
            this.controller.updatePresenter();
        }
    }
}
