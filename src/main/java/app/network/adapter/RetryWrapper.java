package app.network.adapter;

import app.network.Envelope;
import app.network.chain.RequestChain;

/**
 * Sends again when no connection was made, under the library's name: wrappers.RetryWrapper does the work.
 */
public final class RetryWrapper implements RequestChain {
    public final wrappers.RetryWrapper retry;

    public RetryWrapper(network.RequestChain next) {
        this.retry = new wrappers.RetryWrapper(next);
    }

    @Override
    public Envelope makeRequest(app.network.RequestContext data) {
        return retry.makeRequest(data);
    }
}
