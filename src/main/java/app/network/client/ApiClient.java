package app.network.client;

import app.network.chain.ResponseHandler2;

/**
 * The outermost layer of a message's request: see app.network.chain.ResponseHandler2.
 */
public final class ApiClient extends ResponseHandler2 {
    public ApiClient(network.RequestChain next) {
        super(next);
    }
}
