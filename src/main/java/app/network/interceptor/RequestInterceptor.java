package app.network.interceptor;

import app.network.chain.ResponseHandler2;
import app.storage.ComponentProvider;

/**
 * An outer layer of a message's request for the installed part (platform): see app.network.chain.ResponseHandler2.
 */
public final class RequestInterceptor extends ResponseHandler2 {
    public final ComponentProvider platform;

    public RequestInterceptor(network.RequestChain next, ComponentProvider platform) {
        super(next);
        this.platform = platform;
    }
}
