package app.network.chain;

import app.network.Envelope;
import app.storage.ComponentProvider;
import domain.TaskExecutor;

/**
 * The innermost layer under the library's name: sends the request to path through network.RequestContext.
 */
public final class RequestContext implements RequestChain {
    public final network.RequestContext transport;

    public RequestContext(String path, TaskExecutor executor, ComponentProvider platform) {
        this.transport = new network.RequestContext(path, executor, platform);
    }

    @Override
    public Envelope makeRequest(app.network.RequestContext data) {
        return transport.makeRequest(data);
    }
}
