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
}
