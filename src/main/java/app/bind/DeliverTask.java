package app.bind;

import com.google.android.play.core.tasks.i_2;

/**
 * Hands a task to the bridge on its handler thread: it runs at once, waits for a bind under way,
 * or starts one.
 */
public final class DeliverTask extends ServiceTask {
    public final ServiceBridge bridge;
    public final ServiceTask task;

    public DeliverTask(ServiceBridge bridge, i_2 completionSource, ServiceTask task) {
        super(completionSource);
        this.bridge = bridge;
        this.task = task;
    }

    @Override
    public final void execute() {
        ServiceBridge.runOrBind(bridge, task);
    }
}
