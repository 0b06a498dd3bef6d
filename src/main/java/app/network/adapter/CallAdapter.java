package app.network.adapter;

import app.network.chain.ResponseHandler2;

/**
 * An outer layer of a message's request: see app.network.chain.ResponseHandler2.
 */
public final class CallAdapter extends ResponseHandler2 {
    public CallAdapter(network.RequestChain next) {
        super(next);
    }
}
