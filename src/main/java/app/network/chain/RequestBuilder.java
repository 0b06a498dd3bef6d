package app.network.chain;

import app.json.JsonParser;
import app.network.Envelope;
import app.storage.ComponentProvider;

/**
 * Builds a message's request to path: the posted values go on to the transport; sequence is the message's place in
 * its conversation, parser reads the answer's body (app.storage.ResponseParser does that for the messages).
 */
public final class RequestBuilder implements RequestChain {
    public final network.RequestChain next;
    public final ComponentProvider platform;
    public final JsonParser parser;
    public final String path;
    public final String sequence;

    public RequestBuilder(network.RequestChain next, ComponentProvider platform, JsonParser parser, String path, String sequence) {
        this.next = next;
        this.platform = platform;
        this.parser = parser;
        this.path = path;
        this.sequence = sequence;
    }

    @Override
    public Envelope makeRequest(app.network.RequestContext data) {
        return next.makeRequest(data);
    }
}
