package app.network.mapping;

import app.network.Envelope;
import app.network.chain.RequestChain;
import network.ResponseHandler2;

/**
 * Turns the server's status into the answer or a failure, under the library's name: network.ResponseHandler2 does
 * the work.
 */
public final class ErrorMapper implements RequestChain {
    public final ResponseHandler2 handler;

    public ErrorMapper(network.RequestChain next) {
        this.handler = new ResponseHandler2(next);
    }

    @Override
    public Envelope makeRequest(app.network.RequestContext data) {
        return handler.makeRequest(data);
    }
}
