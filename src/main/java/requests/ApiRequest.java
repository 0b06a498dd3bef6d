package requests;

import app.storage.ComponentProvider;
import domain.TaskExecutor;

/**
 * A call to the support server: its path, and the components and platform it is made for.
 */
public final class ApiRequest {
    public final String path;
    public final TaskExecutor components;
    public final ComponentProvider platform;

    public ApiRequest(String path, TaskExecutor components, ComponentProvider platform) {
        this.path = path;
        this.components = components;
        this.platform = platform;
    }
}
