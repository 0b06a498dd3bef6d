/*
 * Adapts wrappers.RequestWrapper to the app's RequestChain: the constructor builds the signer
 * around the next layer, and makeRequest hands each request straight to it.
 */
package app.network.adapter;

import app.network.Envelope;
import app.network.chain.RequestChain;
import app.storage.ComponentProvider;

/**
 * Signs the request under the library's name: wrappers.RequestWrapper does the work.
 */
public final class RequestWrapper implements RequestChain {
    public final wrappers.RequestWrapper signer;

    public RequestWrapper(network.RequestChain next, ComponentProvider platform) {
        this.signer = new wrappers.RequestWrapper(next, platform);
    }

    @Override
    public Envelope makeRequest(app.network.RequestContext data) {
        return signer.makeRequest(data);
    }
}
