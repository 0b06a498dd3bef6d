package app.network.chain;

import app.network.Envelope;

/**
 * An outer layer of a message's request under the library's names (ResponseHandler2, CallAdapter,
 * RequestInterceptor, ApiClient): the request goes on to the layers it wraps, where the status is already mapped to
 * the answer or a failure (app.network.mapping.ErrorMapper).
 */
public class ResponseHandler2 implements RequestChain {
    public final network.RequestChain next;

    public ResponseHandler2(network.RequestChain next) {
        this.next = next;
    }

    @Override
    public Envelope makeRequest(app.network.RequestContext data) {
        return next.makeRequest(data);
    }
}
