package api;

import app.network.Envelope;
import app.network.RequestContext;
import k3.Network;
import network.RequestChain;

/**
 * The outermost layer of a support request.
 */
public final class ApiClient implements Network {
    public final RequestChain next;

    public ApiClient(RequestChain next) {
        this.next = next;
    }

    @Override
    public Envelope makeRequest(RequestContext data) {
        return next.makeRequest(data);
    }

    public Envelope send(RequestContext data) {
        return makeRequest(data);
    }

    /**
     * The chain a support request to the server's path goes through: signed, retried, its errors mapped.
     */
    public static ApiClient signed(String path, domain.TaskExecutor taskExecutor, app.storage.ComponentProvider provider) {
        return new ApiClient(new wrappers.RequestWrapper(new network.ResponseHandler2(new wrappers.RetryWrapper(
                new network.RequestContext(path, taskExecutor, provider))), provider));
    }
}
