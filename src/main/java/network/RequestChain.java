package network;

import app.network.Envelope;
import app.network.RequestContext;

/**
 * One layer of a support request: sends the request's parameters (data) on to the server through
 * the layers it wraps and answers with the server's response (status and body).
 */
public interface RequestChain {
    Envelope makeRequest(RequestContext data);
}
