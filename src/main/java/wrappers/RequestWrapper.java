/*
 * Copies a request's params without null entries, has ResponseHandler sign that map with the
 * component's app id and API key for the current method, and sends the result on. The next layer
 * gets a new RequestContext holding the same map and the original request id.
 */
package wrappers;

import app.network.Envelope;
import app.network.RequestContext;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;
import com.helpshift.common.exception.RootAPIException;
import errors.ExceptionType;
import handlers.ResponseHandler;
import network.RequestChain;

import java.security.GeneralSecurityException;
import java.util.HashMap;

/**
 * Signs a request with the app's id and API key (handlers.ResponseHandler: platform_id, timestamp,
 * signature) before it is sent. method is the one the innermost layer uses (1 POST, 2 GET).
 */
public final class RequestWrapper implements RequestChain {
    public final RequestChain next;
    public final ComponentProvider platform;
    /**
     * Passed to the signer with each request.
     */
    public int method = 1;

    public RequestWrapper(RequestChain next, ComponentProvider platform) {
        this.next = next;
        this.platform = platform;
    }

    @Override
    public Envelope makeRequest(RequestContext data) {
        SupportComponent component = (SupportComponent) platform;
        HashMap<String, String> params = new HashMap<>();
        // Null values are left out, so they are neither signed nor sent.
        for (java.util.Map.Entry<String, String> param : data.params.entrySet()) {
            if (param.getValue() != null) {
                params.put(param.getKey(), param.getValue());
            }
        }
        try {
            new ResponseHandler(component.appId, component.apiKey).apply(method, params);
        } catch (GeneralSecurityException e) {
            // The exception type is GENERIC, which RetryWrapper does not retry because it retries
            // only NO_CONNECTION.
            throw RootAPIException.b(e, ExceptionType.GENERIC, "Could not sign the request");
        }
        RequestContext signed = new RequestContext(params);
        // The request id is set by hand because the new context is built from the params alone.
        signed.requestId = data.requestId;
        return next.makeRequest(signed);
    }
}
