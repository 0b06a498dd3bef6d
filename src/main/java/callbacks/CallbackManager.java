package callbacks;

import app.storage.ComponentProvider;
import domain.TaskExecutor;

/**
 * Delivers the support part's callbacks to the host; created once per component container.
 */
public final class CallbackManager {
    public final TaskExecutor components;
    public final ComponentProvider platform;

    public CallbackManager(TaskExecutor components, ComponentProvider platform) {
        this.components = components;
        this.platform = platform;
    }
}
