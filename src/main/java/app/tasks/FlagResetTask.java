/*
 * Task that dispatches the manager's current type and then clears flushScheduled from true to
 * false, even when dispatch throws.
 */
package app.tasks;

import app.threading.Task;

public final class FlagResetTask extends Task {
    public final ConversationManager owner;

    @Override
    public final void run() {
        try {
            owner.dispatch(owner.type);
        } finally {
            owner.flushScheduled.compareAndSet(true, false);
        }
    }

    public FlagResetTask(ConversationManager convManager) {
        this.owner = convManager;
    }
}
