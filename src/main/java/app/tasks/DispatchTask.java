/*
 * Task that, when run, calls dispatch on its manager with that manager's current type field.
 */
package app.tasks;

import app.threading.Task;

public final class DispatchTask extends Task {
    public final ConversationManager owner;

    @Override
    public final void run() {
        owner.dispatch(owner.type);
    }

    public DispatchTask(ConversationManager convManager) {
        this.owner = convManager;
    }
}
